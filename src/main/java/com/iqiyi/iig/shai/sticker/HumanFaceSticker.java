/*
 * Computes where each sticker in a JSON config should sit on each detected face, and runs face
 * detection on a single bitmap. analyseStickerPosition reads the config file and hands its text to
 * analyseStickerPositionByContent. That method parses one StickerJsonBean per key, orders them by
 * zPosition, then calls buildStickerPosition for every face and sticker pair. buildStickerPosition
 * turns the face's pitch, yaw and roll into negated angles, derives a scale from the distance
 * between two landmarks, and places the sticker relative to a rotate-center landmark using the
 * rotate helpers. One shared instance is exposed through getInstance, and the class keeps no
 * mutable state.
 */
package com.iqiyi.iig.shai.sticker;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.bean.Face106Bean;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;
import com.iqiyi.iig.shai.report.ReportInfo;
import com.iqiyi.iig.shai.sticker.bean.StickerJsonBean;
import com.iqiyi.iig.shai.sticker.bean.StickerPositionBean;
import com.iqiyi.iig.shai.util.FileUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HumanFaceSticker {
    private static final HumanFaceSticker instance = new HumanFaceSticker();

    private HumanFaceSticker() {}

    /**
     * Euclidean distance between two integer points in pixels; buildStickerPosition uses it to
     * derive the sticker scale.
     */
    private double distance(Point pointA, Point pointB) {
        return Math.sqrt(Math.pow(pointA.x - pointB.x, 2.0)
                + Math.pow(pointA.y - pointB.y, 2.0));
    }

    /**
     * Rotates about the X axis by an angle in degrees, leaving x unchanged; for example (0,1,0)
     * rotated by 90 becomes about (0,0,1).
     */
    private Vector3 rotateX(Vector3 v3, float y) {
        Vector3 p = new Vector3();

        p.x = v3.x;
        p.y = v3.y * Math.cos(y / 180 * Math.PI) - v3.z * Math.sin(y / 180 * Math.PI);
        p.z = v3.y * Math.sin(y / 180 * Math.PI) + v3.z * Math.cos(y / 180 * Math.PI);
        return p;
    }
    
    /**
     * Rotates about the Y axis by an angle in degrees, leaving y unchanged; for example (1,0,0)
     * rotated by 90 becomes about (0,0,-1).
     */
    private Vector3 rotateY(Vector3 v3, float y) {
        Vector3 p = new Vector3();
        p.x = v3.x * Math.cos(y / 180 * Math.PI) + v3.z * Math.sin(y / 180 * Math.PI);
        p.y = v3.y;
        p.z = -v3.x * Math.sin(y / 180 * Math.PI) + v3.z * Math.cos(y / 180 * Math.PI);
        return p;
    }
    
    /**
     * Rotates in the image plane about the Z axis by an angle in degrees; for example (1,0,0)
     * rotated by 90 becomes about (0,1,0).
     */
    private Vector3 rotateZ(Vector3 v3, float z) {
        Vector3 p = new Vector3();

        p.x = v3.x * Math.cos(z / 180 * Math.PI) - v3.y * Math.sin(z / 180 * Math.PI);
        p.y = v3.x * Math.sin(z / 180 * Math.PI) + v3.y * Math.cos(z / 180 * Math.PI);
        p.z = v3.z;
        return p;
    }

    public static HumanFaceSticker getInstance() {
        return instance;
    }

    /**
     * Returns an empty map when there are no faces, or when readFile yields an empty string for a
     * missing, unreadable or empty file; otherwise the result of analyseStickerPositionByContent.
     */
    public Map<String, List<StickerPositionBean>> analyseStickerPosition(
            List<Face106Bean> arpDetectResult,
            int width,
            int height,
            String configFileName,
            String[] stickerKeys) {

        Map<String, List<StickerPositionBean>> results = new HashMap<>();
        // Faces are checked first, so the file is not read when nothing was detected.
        if (arpDetectResult == null || arpDetectResult.size() == 0) {
            return results;
        }

        String fileContent = FileUtil2.readFile(configFileName);
        if (!TextUtils.isEmpty(fileContent)) {
            return analyseStickerPositionByContent(
                    arpDetectResult,
                    width,
                    height,
                    fileContent,
                    stickerKeys);
        }
        return results;
    }

    /**
     * Result maps each face index, as a string such as "0" or "1", to that face's sticker
     * positions in ascending zPosition order. When no keys are passed, every key found in the JSON
     * is used.
     */
    public Map<String, List<StickerPositionBean>> analyseStickerPositionByContent(
            List<Face106Bean> arpDetectResult,
            int width,
            int height,
            String configContent,
            String[] stickerKeys) {

        Map<String, List<StickerPositionBean>> results = new HashMap<>();
        if (arpDetectResult == null || arpDetectResult.size() == 0) {
            return results;
        }

        if (TextUtils.isEmpty(configContent)) {
            return results;
        }

        if (stickerKeys == null || stickerKeys.length == 0) {
            stickerKeys = StickerJsonBean.getKeysFromJson(configContent);
        }
        if (stickerKeys == null || stickerKeys.length == 0) {
            return results;
        }

        List<StickerJsonBean> stickerJsonBeans = new ArrayList<>();
        for (int i = 0; i < stickerKeys.length; i++) {
            String stickerKey = stickerKeys[i];
            StickerJsonBean bean = StickerJsonBean.getBeanFromJson(configContent, stickerKey);
            // Stickers without a rotateCenter are dropped here, so they get no position for any
            // face.
            if (bean.rotateCenter != null) {
                bean.key = stickerKey;
                stickerJsonBeans.add(bean);
            }
        }

        // Sorts ascending by zPosition, so lower values come first in each face's list.
        Collections.sort(stickerJsonBeans, new Comparator<StickerJsonBean>() {
            @Override
            public int compare(StickerJsonBean o1, StickerJsonBean o2) {
                return o1.zPosition < o2.zPosition ? -1 : 1;
            }
        });

        for (int faceIter = 0; faceIter < arpDetectResult.size(); faceIter++) {
            List<StickerPositionBean> itemJsonBeans = new ArrayList<>();
            for (int fileIter = 0; fileIter < stickerJsonBeans.size(); fileIter++) {
                StickerJsonBean item = stickerJsonBeans.get(fileIter);
                if (item.rotateCenter != null) {
                    StickerPositionBean itemJsonBean = buildStickerPosition(arpDetectResult.get(faceIter), item, width);
                    itemJsonBean.stickerKeys = item.key;
                    itemJsonBeans.add(itemJsonBean);
                }
            }
            results.put("" + faceIter, itemJsonBeans);
        }
        return results;
    }

    /**
     * Returns an empty list for a null bitmap or a null detection result; otherwise it returns the
     * detector's own faces list. The feature is reported before detection and the duration only
     * after a non-null result.
     */
    public List<Face106Bean> detectImageFace(Bitmap bitmap) {
        List<Face106Bean> face106List = new ArrayList<>();
        if (bitmap != null) {

            Set<DetectionFeature> detectionFeatures = new HashSet<>();
            DetectionFeature feature = DetectionFeature.QYAR_HUMAN_FACE_BASE_NONE;

            detectionFeatures.add(feature);
            ReportInfo.getInstance().reportFeatures(detectionFeatures, "", true);

            // The timing covers only the detectImage call.
            long startTime = System.currentTimeMillis();
            HumanDetectResult result = DetectionManager.getInstance()
                    .detectImage(bitmap, 5, false, false );
            if (result == null) {
                return face106List;
            }
            long duration = System.currentTimeMillis() - startTime;
            ReportInfo.getInstance().reportDetection(feature, (int) duration);
            return result.faces;
        }
        return face106List;
    }

    /**
     * Mutable double triple used as input and output of the rotate helpers; its fields are
     * package-visible.
     */
    public static class Vector3 {
        double x;
        double y;
        double z;

        public Vector3() {
            this.x = 0;
            this.y = 0;
            this.z = 0;
        }

        public Vector3(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * Packs two landmark indices into a Point, x for the first and y for the second. Config
     * indices are used only when scale.scaleX.pointA has exactly two entries, and each slot is
     * replaced only if its index is below 106, so an index of 120 keeps that slot's default.
     */
    private Point getScalePoints(StickerJsonBean bean) {
        Point points = new Point(74, 77); //默认左右眼点坐标
        if (bean == null || bean.scale == null || bean.scale.scaleX == null || bean.scale.scaleX.pointA == null) {
            return points;
        }
        List<StickerJsonBean.PointEntity> pointAList = bean.scale.scaleX.pointA;
        if (pointAList.size() != 2) {
            return points;
        }
        if (pointAList.get(0).index < 106) {
            points.x = pointAList.get(0).index;
        }
        if (pointAList.get(1).index < 106) {
            points.y = pointAList.get(1).index;
        }
        return points;
    }

    /**
     * Returns the first positionX entry if its index is below 106; otherwise a newly constructed
     * PointEntity.
     */
    private StickerJsonBean.PointEntity getPositionPoint(StickerJsonBean bean) {
        StickerJsonBean.PointEntity points = new StickerJsonBean.PointEntity();
        if (bean == null || bean.position == null || bean.position.positionX == null ) {
            return points;
        }

        List<StickerJsonBean.PointEntity> pointAList = bean.position.positionX;

        if (pointAList== null || pointAList.size() < 1) {
            return points;
        }

        if (pointAList.get(0).index < 106) {
            points = pointAList.get(0);
        }
        return points;
    }

    /**
     * Same rule as getPositionPoint, applied to the first rotateCenter entry.
     */
    private StickerJsonBean.PointEntity getRotateCenterPoint(StickerJsonBean bean) {
        StickerJsonBean.PointEntity points = new StickerJsonBean.PointEntity();
        if (bean == null || bean.rotateCenter == null ) {
            return points;
        }

        List<StickerJsonBean.PointEntity> pointAList = bean.rotateCenter;

        if (pointAList== null || pointAList.size() < 1) {
            return points;
        }

        if (pointAList.get(0).index < 106) {
            points = pointAList.get(0);
        }
        return points;
    }

    /**
     * Applies Z, then Y, then X; the order matters because 3D rotations do not commute.
     */
    private Vector3 applyRotation(Vector3 p, float xRotation, float yRotation, float zRotation) {
        Vector3 rotatePoint = rotateZ(p, zRotation);
        rotatePoint = rotateY(rotatePoint, yRotation);
        rotatePoint = rotateX(rotatePoint, xRotation);

        return rotatePoint;
    }

    private StickerPositionBean buildStickerPosition(Face106Bean face106, StickerJsonBean sticker, int viewportWidth) {
        StickerPositionBean stickerPosition = new StickerPositionBean();
        // Face angles are negated to give the sticker's rotation.
        stickerPosition.xRotation = -face106.pitch;
        stickerPosition.yRotation = -face106.yaw;
        stickerPosition.zRotation = -face106.roll;


        // The scale below is the distance between these two landmarks divided by 207; for example,
        // landmarks 414 pixels apart give a scale of 2.0.
        Point scalePoints = getScalePoints(sticker);

        StickerJsonBean.PointEntity postionPoint = getPositionPoint(sticker);

        StickerJsonBean.PointEntity rotateCenterPoint = getRotateCenterPoint(sticker);


        // 两点距离相对 207 的比例作为缩放
        stickerPosition.scale = (float) distance(face106.landmark[scalePoints.x],face106.landmark[scalePoints.y]) / 207;

        Log.e("eye_dist", face106.eyeDist + " sene");
        Log.e("eye_dist","74x = "+face106.landmark[74].x+" y = "+face106.landmark[74].y);
        Log.e("eye_dist","77x = "+face106.landmark[77].x+" y = "+face106.landmark[77].y);
        Log.e("eye_dist",stickerPosition.scale *207 +" cal");
        double tan = Math.atan2( -(face106.landmark[77].y -face106.landmark[74].y ),face106.landmark[77].x - face106.landmark[74].x) * 180 / Math.PI;
        Log.e("roate", " tan = " + tan);

        // Folds zRotation into the range -90 to 90: for example -120 becomes 60, and 150 becomes
        // -30.
        if( stickerPosition.zRotation < -90) {
            stickerPosition.zRotation = stickerPosition.zRotation + 180 ;
        }
        if( stickerPosition.zRotation > 90) {
            stickerPosition.zRotation = stickerPosition.zRotation - 180 ;
        }

        float p = (float) Math.sin(stickerPosition.xRotation  / 180 * Math.PI);
        float q = (float) Math.cos(stickerPosition.xRotation  / 180 * Math.PI);

        Log.e("roate", " cal tanx = " + stickerPosition.xRotation);
        Log.e("roate", " cal tany = " + stickerPosition.yRotation);
        Log.e("roate", " cal tanz = " + stickerPosition.zRotation);
        Log.e("roate", " cal roll = " + face106.roll);

        stickerPosition.position.x = (int) (face106.landmark[postionPoint.index].x -  postionPoint.x * stickerPosition.scale);
        stickerPosition.position.y = (int) (face106.landmark[postionPoint.index].y -  postionPoint.y * stickerPosition.scale);

        // Offset in pixels from the rotate-center landmark to the position landmark.
        Point p1 = new Point(face106.landmark[postionPoint.index].x - face106.landmark[rotateCenterPoint.index].x, face106.landmark[postionPoint.index].y - face106.landmark[rotateCenterPoint.index].y);
        // v3 is the config offset in sticker units, scaled later; v5 is the face-space offset from
        // p1.
        Vector3 v3 = new Vector3(postionPoint.x, postionPoint.y, 0);
        Vector3 v5 = new Vector3(p1.x, p1.y, 0);

        // The config offset is rotated only by pitch about X; the face offset is rotated only by
        // the folded roll about Z.
        Vector3 v0 = applyRotation(v3, stickerPosition.xRotation, 0, 0);
        Vector3 v6 = applyRotation(v5, 0, 0, stickerPosition.zRotation);

        // Final position, relative to the rotate center, is the rotated face offset minus the
        // scaled, rotated config offset, truncated to int; for example scale 0.5, v0 (40,20) and
        // v6 (100,-10) give (80,-20).
        stickerPosition.position.x = (int) (( - v0.x) * stickerPosition.scale + v6.x);
        stickerPosition.position.y = (int) ((-v0.y) * stickerPosition.scale + v6.y);

        // Refers to the landmark Point object itself, so later changes to either one show in both.
        stickerPosition.roateCenter = face106.landmark[rotateCenterPoint.index];

        Log.e("scale ", "x = " +  stickerPosition.scale);
        Log.e("scale ", "x1 = " + stickerPosition.position.x);
        Log.e("scale ", "y1 = " + stickerPosition.position.y);

        return stickerPosition;
    }
}
