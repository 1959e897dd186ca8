package com.intel.webrtc.base;

import android.hardware.Camera;

import org.webrtc.CameraVideoCapturer;

/**
 * Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the camera's stream. The camera device is not driven here: no camera is open, so there
 * are no camera parameters and a camera switch fails.
 */
public class LocalCameraStream extends LocalStream {
    private static VideoFrameFilterInterface filter;

    public LocalCameraStream(LocalCameraStreamParameters parameters) throws WoogeenException {
        this.videoEnabled = parameters.hasVideo();
        this.audioEnabled = parameters.hasAudio();
    }

    /** The open camera's parameters, or null when none is open. */
    public static Camera.Parameters getCameraParameters() {
        return null;
    }

    public static void setCameraParameters(Camera.Parameters parameters) {
    }

    public static void cancelAutoFocus() {
    }

    public static void autoFocus(Camera.AutoFocusCallback callback) {
    }

    public static void setFilter(VideoFrameFilterInterface videoFrameFilter) {
        filter = videoFrameFilter;
    }

    public static void removeFilter() {
        filter = null;
    }

    public static void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        if (handler != null) {
            handler.onCameraSwitchError("no camera is open");
        }
    }
}
