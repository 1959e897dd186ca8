/*
 * Groups one frame's scan outputs into a single object: faces, classification, 2D image, object
 * detections, gestures and the server recognition result, plus the feature that produced it. The
 * nested types are plain holders with public fields. In the shown code, ServerTask.transfer fills
 * ServerTaskBean, and the other holders are filled elsewhere.
 */
package com.iqiyi.iig.shai.scan.bean;

import android.graphics.RectF;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.bean.BaseAnchor;

import java.util.ArrayList;
import java.util.List;

public class ResponseBean {
    /**
     * Lists and holders start non-null, so a fresh instance can be read without null checks.
     */
    public List<FaceScanBean> faceScanBeans = new ArrayList<>();
    public ClassificationBean classificationBean = new ClassificationBean();
    public ClassificationBean image2D = new ClassificationBean();
    public List<ObjectDetectionBean> objectDetectionBeans = new ArrayList<>();
    public List<ObjectDetectionBean> gestures = new ArrayList<>();
    public ServerTaskBean uploadServer = new ServerTaskBean();

    public DetectionFeature feature;

    /**
     * Tri-state plus in-progress status; FaceScanBean starts at NOT_SURE.
     */
    public static enum SCAN_STATU{
        NOT_SURE, IS_PROCESSING, NO, YES;
    }

    public static class ObjectDetectionBean{
        public BaseAnchor baseAnchor;
        public RectF objectRect;
        public int classId;
        public int objectId;
        public float score;
    }

    public static class ClassificationBean{
        public int classId;
        public float score;
    }

    public static class ServerTaskBean{
        public String label;
        public String origin;                 // 返回的是JSON格式的string
        /**
         * Filled as strings from the reply's result array; never null when built by transfer, but
         * possibly empty.
         */
        public List<String> result;
        public long confidence;
        public int feature;
    }

    public static class FaceScanBean{
        public RectF faceRect = new RectF();
        public RectF faceRectDisplay = new RectF();
        public int faceId;
        public float score;
        public String result;
        public SCAN_STATU isStar = SCAN_STATU.NOT_SURE;
        /**
         * Starts at zero for each new face.
         */
        public int retryNum = 0;
        public String qipuId = "";
        public String name = "";
        public String imageUrl = "";
        public String birthday = "";
        public String occupation = "";
        public String circleId = "";
        public String relateVideos = "";
        public float confidence = 0f;
    }
}
