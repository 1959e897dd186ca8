package com.renvaza.api;

/**
 * Capture type option
 */
public enum RTCCallCaptureType {
    /**
     * The capture source chosen for a call.
     */
    CAMERA_CAPTURE, // 从相机采集
    CUSTOM_CAPTURE, // 自定义采集
    SCREEN_CAPTURE, // 录屏
    IMAGE_CAPTURE,
}
