package com.iqiyi.iig.shai.scan.bean;

import android.graphics.RectF;

/**
 * What DetectionModule.nativeGetClipImage reads to cut a face out of a camera frame: the frame's
 * detection parameters (the same keys as the per-frame detection JSON) and the face's area.
 */
public class ClipImageParam {
    public DetectionParam detectionParam = new DetectionParam();
    public RectF clipRectF;

    public static class DetectionParam {
        public int orientation;
        public int front;
        public int formatType;
        public int cameraOrientation;
        public float sensorX;
        public float sensorY;
        public float sensorZ;
        public int displayOrientation;
        public int width;
        public int height;
    }
}
