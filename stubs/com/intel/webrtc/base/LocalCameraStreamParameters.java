/*
 * Keeps a camera stream's settings: video, audio, texture capture and the events handler fixed
 * when made, camera (front unless set), size, frame rate and audio processing set afterwards; only
 * the video and audio flags are read back.
 */
package com.intel.webrtc.base;

import android.hardware.Camera;

import org.webrtc.CameraVideoCapturer;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): what a camera stream captures (camera, size, frame rate, audio processing). */
public class LocalCameraStreamParameters {
    public enum CameraType {
        FRONT, BACK
    }

    private final boolean video;
    private final boolean audio;
    private final boolean captureToTexture;
    private final CameraVideoCapturer.CameraEventsHandler eventsHandler;
    private CameraType camera = CameraType.FRONT;
    private int width;
    private int height;
    private int maxFps;
    private boolean audioProcessing = true;

    public LocalCameraStreamParameters(boolean video, boolean audio, boolean captureToTexture, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        this.video = video;
        this.audio = audio;
        this.captureToTexture = captureToTexture;
        this.eventsHandler = eventsHandler;
    }

    /** The cameras the device has, front first. */
    public static CameraType[] getCameraList() {
        int count = Camera.getNumberOfCameras();
        CameraType[] cameras = new CameraType[count];
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            cameras[i] = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraType.FRONT : CameraType.BACK;
        }
        return cameras;
    }

    public void setCamera(CameraType camera) {
        this.camera = camera;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMaxFps(int maxFps) {
        this.maxFps = maxFps;
    }

    public void setAudioProcessing(boolean enabled) {
        this.audioProcessing = enabled;
    }

    public boolean hasVideo() {
        return video;
    }

    public boolean hasAudio() {
        return audio;
    }
}
