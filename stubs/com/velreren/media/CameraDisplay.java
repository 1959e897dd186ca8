package com.velreren.media;

import android.graphics.Rect;
import android.hardware.Camera;

import com.velreren.qybeautyfilter.FilterManager;
import com.velreren.qybeautyfilter.FrameResultListener;

import java.io.File;

/**
 * Stand-in for the push SDK's CameraDisplay (com.velreren.media, the vendor's camera capture,
 * beauty rendering and RTMP encoder on a GLSurfaceView; served by no registry). The device's
 * camera and encoder are absent: it keeps what callers read back (zoom, facing, publishing) and
 * takes the camera, filter and encoder settings without a device to apply them to.
 */
public class CameraDisplay {
    private static final int MAX_ZOOM = 10;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int zoom;

    CameraDisplay() {
    }

    public void setDisplayOrientation(int orientation) {
    }

    public void setZoom(int value) {
        zoom = Math.max(0, Math.min(MAX_ZOOM, value));
    }

    /** The largest zoom when max, else the current one. */
    public int getZoom(boolean max) {
        return max ? MAX_ZOOM : zoom;
    }

    public void switchCamera() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void setMute(boolean mute) {
    }

    public void setMirrorMode(int mode) {
    }

    /** No camera frame is held here, so no picture is written. */
    public void takePicture(File file, Rect rect, int quality) {
    }

    public void setIntParam(FilterManager.FilterManager_IntKeyType key, int value) {
    }

    public void setStringParam(FilterManager.FilterManager_StringKeyType key, String value) {
    }

    public void setStickerListener(FrameResultListener listener) {
    }

    public void setCameraMode(int mode) {
    }

    public void setFocusMode(int mode) {
    }

    public void setFlashMode(int mode) {
    }

    public void setVideoConfig(int bitrate, int frameRate, float keyFrameInterval) {
    }

    public void setVideoSize(int width, int height, int frameRate) {
    }

    public void setAudioConfig(int trackCount, int bitrate) {
    }

    public void setBitrateParams(int minBitrate, int minFrameRate, int maxFrameRate) {
    }

    public void openCamera(int facing) {
        cameraFacing = facing;
    }

    public void onPause() {
    }

    public void onDestroy() {
        stopPublish();
    }

    public void startPublish(String url, int position, boolean audioOnly, int maxReconnectCount) {
        StreamFactory.getInstance().started = true;
    }

    public void stopPublish() {
        StreamFactory.getInstance().started = false;
    }
}
