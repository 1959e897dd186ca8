package com.iqiyi.iig.shai.detect;

/**
 * How the detector reads its input; value is what "dt_set_detectmode" sends.
 */
public enum DetectionMode {
    /** frames of a live video stream, tracked from frame to frame */
    VIDEO(0),
    /** still images, each detected on its own */
    IMAGE(1),
    /** video frames, reporting the face boxes for scanning */
    VIDEO_BOX(2);

    final int value;

    DetectionMode(int value) {
        this.value = value;
    }
}
