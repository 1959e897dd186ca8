/*
 * Runs on-device scan detection on camera frames or bitmaps and turns the native JSON result into
 * ResponseBean lists. Each frame goes through these steps in order: getBitmapJsonPara builds the
 * size, camera and accelerometer parameters; DetectionManager.detectSync runs detection;
 * transferJsonToResponse parses the result; handleStar feeds faces to FaceTrackHelper;
 * getDetectResult adds pending ServerTask results and replaces raw faces with the tracker's stable
 * faces. Callers are expected to call open and setScanConfig before detecting, and close at the
 * end. Focused frames may also be sent to ServerTask, and the static faceResult keeps the last raw
 * JSON across all instances.
 */
package com.iqiyi.iig.shai.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.report.ReportInfo;
import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.DetectionMode;
import com.iqiyi.iig.shai.detect.bean.DetectionConfig;
import com.iqiyi.iig.shai.detect.bean.PixFormat;
import com.iqiyi.iig.shai.scan.bean.ResponseBean;
import com.iqiyi.iig.shai.scan.bean.ScanConfig;
import com.iqiyi.iig.shai.util.LogUtil;
import com.iqiyi.iig.shai.util.ContextPathUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanMananger {
    /**
     * Raw JSON string from the most recent detectSync call of any instance; it is overwritten on
     * every frame.
     */
    public static  String faceResult;
    private Context mContext;
    private SensorHelper mSensorHelper;
    private CameraHelper mCameraHelper;
    private DetectionManager mDetectionManager;
    private UploadHelper mUploadHelper;
    private ServerTask mServerTask;
    private FaceTrackHelper mFaceTrackHelper;
    /**
     * Time of the last focused frame. It only drives the log when focus events come less than 1000
     * ms apart, and it starts at construction time.
     */
    private long lastFocusedTime = System.currentTimeMillis();
    /**
     * Set by setScanConfig and null until then, which makes checkScanConfigs fail.
     */
    private ScanConfig mScanConfigs;

    public ScanMananger(Context context, SensorHelper sensorHelper, CameraHelper cameraHelper, String uploadPath){
        mContext = context;
        mSensorHelper = sensorHelper;
        mCameraHelper = cameraHelper;
        mDetectionManager = new DetectionManager();
        mUploadHelper = new UploadHelper(mContext);
        // A failed library init is only logged below; the manager is still built and later calls
        // go to the same DetectionManager.
        boolean initResult = mDetectionManager.initLibrary(uploadPath);
        mFaceTrackHelper = new FaceTrackHelper(context, mUploadHelper);
        mServerTask = new ServerTask(context);
        if (!initResult)
            Log.e("qyar", "init detectionLib fail");
    }

    private void afterDetection() {
    }

    /**
     * Valid only when the config exists, has a non-empty license path, and has model input either
     * as a non-empty modelBuffer map or as a feature plus a non-empty modelPath.
     */
    private boolean checkScanConfigs() {
        if (mScanConfigs == null)
            return false;
        boolean hasModelBuffer = false, hasModelPath = false;
        if (mScanConfigs.modelBuffer != null && mScanConfigs.modelBuffer.size() > 0)
            hasModelBuffer = true;
        if (mScanConfigs.feature != null && !TextUtils.isEmpty(mScanConfigs.modelPath))
            hasModelPath = true;
        if (!hasModelBuffer && !hasModelPath)
            return false;

        if (TextUtils.isEmpty(mScanConfigs.licensePath))
            return false;

        return true;
    }

    private List<ResponseBean> detection(Bitmap bitmap, boolean isCamera, boolean isSensor) {
        // The buffer is sized rowBytes * height so it holds the whole pixel store; e.g. a 100x50
        // ARGB_8888 bitmap with 400 row bytes gives 400 * 50 = 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        // Bitmaps are tagged RGBA8888 and sent with formatType 1, while camera frames send 0.
        return detection(buffer.array(), PixFormat.QYAR_PIXEL_RGBA8888, bitmap.getWidth(), bitmap.getHeight(),
                isSensor, isCamera, true);
    }

    /**
     * Builds the per-frame parameter JSON passed to detectSync and ServerTask. Camera and sensor
     * values are replaced by fixed defaults when their flags are false, and an empty string is
     * returned if any put throws.
     */
    private String getBitmapJsonPara(int width, int height, boolean isSensor, boolean isCamera, boolean isFormatType) {
        String dynamicData = "";
        try {
            JSONObject jsObject = new JSONObject();
            jsObject.put("w", width);
            jsObject.put("h", height);
            if (isCamera) {
                jsObject.put("camera_orientation", mCameraHelper.getOrientation());
                jsObject.put("orientation", mCameraHelper.getCameraOrientation());
                jsObject.put("front", mCameraHelper.getisFront());
            } else {
                jsObject.put("orientation", 0);
                jsObject.put("camera_orientation", 0);
                jsObject.put("front", 0);
            }
            jsObject.put("formatType", isFormatType ? 1 : 0);

            if (isSensor) {
                jsObject.put("sensorX", mSensorHelper.getSensorX());
                jsObject.put("sensorY", mSensorHelper.getSensorY());
                jsObject.put("sensorZ", mSensorHelper.getSensorZ());
            } else {
                // Without the sensor, the fixed values 0, 10, 0 are sent in place of accelerometer
                // readings.
                jsObject.put("sensorX", 0);
                jsObject.put("sensorY", 10);
                jsObject.put("sensorZ", 0);
            }
            dynamicData = jsObject.toString();
        } catch (Exception e) {
        }
        return dynamicData;
    }

    /**
     * Output order is one QYAR_SCAN_UPLOAD_SERVER bean per pending server result, then every
     * non-face bean from inputList in order, then a single face bean holding the tracker's stable
     * faces. Raw face beans are dropped. When inputList is null or empty, only the server beans
     * are returned, even if the tracker holds faces.
     */
    private List<ResponseBean> getDetectResult(List<ResponseBean> inputList) {
        List<ResponseBean> detectResult = new ArrayList<>();
        int i;
        List<ResponseBean.ServerTaskBean> serverBeans = mServerTask.getmServerResult();
        if (serverBeans != null && serverBeans.size() > 0) {
            for (i = 0 ; i < serverBeans.size(); i++) {
                ResponseBean.ServerTaskBean serverBean = serverBeans.get(i);
                ResponseBean uploadBean = new ResponseBean();
                uploadBean.feature = DetectionFeature.QYAR_SCAN_UPLOAD_SERVER;
                uploadBean.uploadServer = serverBean;
                detectResult.add(uploadBean);
            }
        }

        if (inputList == null || inputList.size() == 0)
            return detectResult;

        // Stable faces come from the tracker that handleStar updated just before this call, not
        // from this frame's raw list.
        List<ResponseBean.FaceScanBean> stableFaceBeans = mFaceTrackHelper.getStarFace();

        for (i = 0 ; i < inputList.size() ; i ++) {
            ResponseBean bean = inputList.get(i);
            if (bean.feature != DetectionFeature.QYAR_HUMAN_FACE_BASE) {
                detectResult.add(bean);
            }
        }

        if (stableFaceBeans != null && stableFaceBeans.size() > 0) {
            ResponseBean bean = new ResponseBean();
            bean.feature = DetectionFeature.QYAR_HUMAN_FACE_BASE;
            bean.faceScanBeans = stableFaceBeans;
            detectResult.add(bean);
        }

        return detectResult;
    }

    /**
     * Feeds this frame's faces, pixels and parameters to the tracker. A null list from a parse
     * failure is passed on as null. Otherwise faces from all face beans are merged, so a frame
     * without faces passes an empty list.
     */
    private void handleStar(byte[] datas, String para, List<ResponseBean> resultBeans) {
        if (resultBeans == null) {
            mFaceTrackHelper.updateTrackFace(null, datas, para);
            return;
        }
        int i;
        List<ResponseBean.FaceScanBean> faceScanBeans = new ArrayList<>();
        for (i = 0 ; i < resultBeans.size() ; i ++) {
            if (resultBeans.get(i).feature == DetectionFeature.QYAR_HUMAN_FACE_BASE) {
                if (resultBeans.get(i).faceScanBeans != null && resultBeans.get(i).faceScanBeans.size() > 0) {
                    faceScanBeans.addAll(resultBeans.get(i).faceScanBeans);
                }
            }
        }

        mFaceTrackHelper.updateTrackFace(faceScanBeans, datas, para);
    }

    /**
     * Returns false without touching the detector when the config fails checkScanConfigs.
     * Otherwise it checks the license, registers the model path even when only buffers are given,
     * and then registers each buffer list.
     */
    private boolean initDetection() {
        if (!checkScanConfigs()) {
            Log.e("qyar", getClass().getSimpleName() + " : initDetecgtion is null");
            return false;
        }
        mDetectionManager.checkLicence(mScanConfigs.licensePath);
        mDetectionManager.addSubModelPath(mScanConfigs.modelPath, mScanConfigs.feature);
        if (mScanConfigs.modelBuffer != null) {
            Iterator iter = mScanConfigs.modelBuffer.keySet().iterator();
            while (iter.hasNext()) {
                DetectionFeature feature = (DetectionFeature) iter.next();
                List<ByteBuffer> bufs = mScanConfigs.modelBuffer.get(feature);
                // Empty lists are skipped so that get(0) below cannot fail.
                if (bufs.size() == 0)
                    continue;
                // Only QYAR_SCENE_IMAGE2D registers several buffers. Other features use the first
                // buffer and only log how many there were.
                if (feature != DetectionFeature.QYAR_SCENE_IMAGE2D) {
                    if (bufs.size() > 1)
                        LogUtil.LogE("QYAR", "feature = " + feature.getName() + " has mutil buffer size = " + bufs.size());
                    mDetectionManager.addSubModelBuffer(mContext, bufs.get(0), feature);
                } else {
                    for (int i = 0 ; i < bufs.size() ; i++) {
                        mDetectionManager.addSubModelBuffer(mContext, bufs.get(i), feature);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Maps the native JSON into at most one gesture bean and one face bean, plus a QYAR_SCAN bean
     * and a QYAR_SCENE_IMAGE2D bean built from the 'scans' array. Any exception, such as a
     * non-numeric score or a face entry without 'pos', makes the whole frame return null.
     */
    private List<ResponseBean> transferJsonToResponse(String resultJson) {
        try {
            List<ResponseBean> responseBeans = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(resultJson);

            ////进行手势转换
            JSONArray handJsonArray = jsonObject.optJSONArray("hands");
            if (handJsonArray != null && handJsonArray.length() > 0) {
                ResponseBean gestureBean = new ResponseBean();
                gestureBean.feature = DetectionFeature.QYAR_HUMAN_HAND_STATIC_GESTURE;
                for (int i = 0; i < handJsonArray.length(); i++) {
                    ResponseBean.ObjectDetectionBean p_hand = new ResponseBean.ObjectDetectionBean();
                    JSONObject obj_hand = handJsonArray.getJSONObject(i);
                    // Numbers arrive as strings and go through Float.valueOf; missing keys default
                    // to "0", and classId defaults to -1.
                    p_hand.score = Float.valueOf(obj_hand.optString("score", "0"));
                    JSONObject obj_rect = obj_hand.optJSONObject("rect");
                    if (obj_rect != null)
                        p_hand.objectRect = new RectF(Float.valueOf(obj_rect.optString("l", "0")), Float.valueOf(obj_rect.optString("t", "0")),
                                Float.valueOf(obj_rect.optString("r", "0")), Float.valueOf(obj_rect.optString("b", "0")));
                    p_hand.classId = obj_hand.optInt("classId", -1);
                    gestureBean.gestures.add(p_hand);
                }
                responseBeans.add(gestureBean);
            }

            ////进行人脸信息转换
            JSONArray faceJsonArray = jsonObject.optJSONArray("faces");
            if (faceJsonArray != null && faceJsonArray.length() != 0) {
                ResponseBean faceBean = new ResponseBean();
                faceBean.feature = DetectionFeature.QYAR_HUMAN_FACE_BASE;
                for (int i = 0 ; i < faceJsonArray.length(); i++) {
                    ResponseBean.FaceScanBean faceScanBean = new ResponseBean.FaceScanBean();
                    JSONObject obj_face = faceJsonArray.optJSONObject(i);
                    JSONArray pointJsonArray = obj_face.optJSONArray("pos");
                    // Only faces with exactly 106 'pos' entries are kept. Others are skipped, yet
                    // the face bean is still added even if it ends up empty.
                    if (pointJsonArray.length() == 106) {
                        JSONObject obj_rect_detect = obj_face.optJSONObject("rect_detect");
                        if (obj_rect_detect != null)
                            faceScanBean.faceRect = new RectF(Float.valueOf(obj_rect_detect.optString("l", "0")), Float.valueOf(obj_rect_detect.optString("t", "0")),
                                    Float.valueOf(obj_rect_detect.optString("r", "0")), Float.valueOf(obj_rect_detect.optString("b", "0")));

                        JSONObject obj_rect = obj_face.optJSONObject("rect");
                        if (obj_rect != null)
                            faceScanBean.faceRectDisplay = new RectF(Float.valueOf(obj_rect.optString("l", "0")), Float.valueOf(obj_rect.optString("t", "0")),
                                    Float.valueOf(obj_rect.optString("r", "0")), Float.valueOf(obj_rect.optString("b", "0")));

                        // A face without an "ID" key gets id 0.
                        faceScanBean.faceId = obj_face.optInt("ID", 0);

                        faceBean.faceScanBeans.add(faceScanBean);
                    }
                }
                responseBeans.add(faceBean);
            }

            //////进行识物信息转换
            JSONArray scanJsonArray = jsonObject.optJSONArray("scans");
            // Only a 'scans' array with exactly one entry is used; empty or longer arrays yield no
            // scan bean.
            if (scanJsonArray != null && scanJsonArray.length() == 1) {
                ResponseBean scanResponse = new ResponseBean();
                scanResponse.feature = DetectionFeature.QYAR_SCAN;
                JSONObject obj_scan = scanJsonArray.getJSONObject(0);
                scanResponse.classificationBean.score = Float.valueOf(obj_scan.optString("score", "0"));
                scanResponse.classificationBean.classId = obj_scan.optInt("classId", -1);

                responseBeans.add(scanResponse);
            }

            //////进行2D图像信息转换
            JSONArray scanJsonArray2D = jsonObject.optJSONArray("scans");
            if (scanJsonArray2D != null && scanJsonArray2D.length() == 1) {
                ResponseBean scanResponse = new ResponseBean();
                scanResponse.feature = DetectionFeature.QYAR_SCENE_IMAGE2D;
                JSONObject obj_scan = scanJsonArray2D.getJSONObject(0);
                scanResponse.image2D.score = Float.valueOf(obj_scan.optString("score", "0"));
                scanResponse.image2D.classId = obj_scan.optInt("classId", -1);

                responseBeans.add(scanResponse);
            }

            return responseBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resets pending server results and the detector cache; the face tracker keeps its state.
     */
    public void clearData() {
        mServerTask.clearData();
        mDetectionManager.clearCache();
    }

    public boolean close() {
        mSensorHelper.closeSensor();
        mDetectionManager.Close();
        return true;
    }

    public void enableDebugServer() {
        mUploadHelper.enableDebugServer();
        mServerTask.enableDebugServer();
    }

    /**
     * Records the app id, reports QYAR_SCAN as the enabled feature, then opens the detector with
     * log level 3. It always returns true.
     */
    public boolean open() {
        ReportInfo.setAppId(ContextPathUtil.getAppId(mContext));
        Set<DetectionFeature> enableFeature = new HashSet<>();
        enableFeature.add(DetectionFeature.QYAR_SCAN);
        ReportInfo.getInstance().reportFeatures(enableFeature, "", true);
        mDetectionManager.Open(mContext);
        mDetectionManager.setLogLevel(3);
        return true;
    }

    /**
     * config must be non-null because its fields are read before any check. Detection is enabled
     * and true is returned even when initDetection rejects the config.
     */
    public boolean setScanConfig(ScanConfig config) {
        mScanConfigs = config;
        DetectionConfig detectionConfig = new DetectionConfig();
        detectionConfig.faceScale=config.faceScale;
        detectionConfig.faceTrackNum=config.maxFaceNum;
        mDetectionManager.setDetectionConfig(detectionConfig);
        mDetectionManager.setDetectionMode(DetectionMode.VIDEO_BOX);
        initDetection();
        mDetectionManager.enable(true);
        mUploadHelper.setDeviceId(config.devicesId);
        return true;
    }

    /**
     * Camera-frame entry that sends real camera and sensor values with formatType 0. It returns
     * null only when a helper is missing; a JSON parse failure still yields any server results
     * through getDetectResult.
     */
    public List<ResponseBean> detection(byte[] datas, int pixType, int width, int height) {
        if (mCameraHelper == null || mSensorHelper == null) {
            Log.e("qyar", "scan detection is mCameraHelper == null || mSensorHelper == null");
            return null;
        }
        return detection(datas, pixType, width, height, true, true, false);
    }

    /**
     * Runs detection first. On a focused frame it then uploads the raw bytes with their parameters
     * when needUpload is set, and clears the tracker's unsure faces. A focus less than 1000 ms
     * after the previous one is only logged; e.g. focuses at 5000 and 5600 ms log a delta of 600.
     */
    public List<ResponseBean> detection(byte[] datas, int pixType, int width, int height, boolean needUpload, boolean isFoucesd) {
        List<ResponseBean> result = detection(datas, pixType, width, height);
        if (isFoucesd && needUpload) {
            mServerTask.request(datas, getBitmapJsonPara(width, height, true, true, false));
        }
        if (isFoucesd) {
            LogUtil.LogD("qyar", "fouced time = " + System.currentTimeMillis() + " last = " + lastFocusedTime
                + " delta = " + (System.currentTimeMillis() - lastFocusedTime));
            if (System.currentTimeMillis() - lastFocusedTime < 1000)
                LogUtil.LogE("qyar", "focued is too mach delta = " + (System.currentTimeMillis() - lastFocusedTime));
            lastFocusedTime = System.currentTimeMillis();
            mFaceTrackHelper.clearUnsureFaceWhenFocuse();
        }
        return result;
    }

    /**
     * Shared pipeline for both entry points. handleStar must run before getDetectResult so that
     * the stable faces read there reflect this frame.
     */
    private List<ResponseBean> detection(byte[] datas, int pixType, int width, int height,
                                         boolean isSensor, boolean isCamera, boolean isFormatType) {
        String para = getBitmapJsonPara(width, height, isSensor, isCamera, isFormatType);
        String result = mDetectionManager.detectSync(datas, para);
        faceResult = result;
        List<ResponseBean> resultBeans = transferJsonToResponse(result);
        handleStar(datas, para, resultBeans);
        return getDetectResult(resultBeans);
    }
}
