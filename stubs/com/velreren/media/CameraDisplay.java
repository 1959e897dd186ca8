package com.velreren.media;

import android.graphics.Rect;
import android.hardware.Camera;

import com.velreren.qybeautyfilter.FilterManager;
import com.velreren.qybeautyfilter.FrameResultListener;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the push SDK's CameraDisplay (com.velreren.media, the vendor's camera capture,
 * beauty rendering and RTMP encoder on a GLSurfaceView; served by no registry). It keeps the
 * camera, filter and encoder settings that callers give it and the publish state; the device's
 * camera and encoder are absent, so no frame is captured or sent.
 */
public class CameraDisplay {
    private final Map<FilterManager.FilterManager_IntKeyType, Integer> intParams =
            new EnumMap<>(FilterManager.FilterManager_IntKeyType.class);
    private final Map<FilterManager.FilterManager_StringKeyType, String> stringParams =
            new EnumMap<>(FilterManager.FilterManager_StringKeyType.class);
    private FrameResultListener stickerListener;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int displayOrientation;
    private int zoom;
    private final int maxZoom = 10;
    private boolean mute;
    private int mirrorMode;
    private int cameraMode;
    private int focusMode;
    private int flashMode;
    private int videoBitrate;
    private int frameRate;
    private int width;
    private int height;
    private int audioTracks;
    private int audioBitrate;
    private int minBitrate;
    private boolean cameraOpen;
    private String publishUrl;

    CameraDisplay() {
    }

    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    public void setZoom(int value) {
        zoom = Math.max(0, Math.min(maxZoom, value));
    }

    /** The largest zoom when max, else the current one. */
    public int getZoom(boolean max) {
        return max ? maxZoom : zoom;
    }

    public void switchCamera() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMirrorMode(int mode) {
        mirrorMode = mode;
    }

    /** No camera frame is held here, so no picture is written. */
    public void takePicture(File file, Rect rect, int quality) {
    }

    public void setIntParam(FilterManager.FilterManager_IntKeyType key, int value) {
        intParams.put(key, value);
    }

    public void setStringParam(FilterManager.FilterManager_StringKeyType key, String value) {
        stringParams.put(key, value);
    }

    public void setStickerListener(FrameResultListener listener) {
        stickerListener = listener;
    }

    public void setCameraMode(int mode) {
        cameraMode = mode;
    }

    public void setFocusMode(int mode) {
        focusMode = mode;
    }

    public void setFlashMode(int mode) {
        flashMode = mode;
    }

    public void setVideoConfig(int bitrate, int frameRate, float keyFrameInterval) {
        videoBitrate = bitrate;
        this.frameRate = frameRate;
    }

    public void setVideoSize(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public void setAudioConfig(int trackCount, int bitrate) {
        audioTracks = trackCount;
        audioBitrate = bitrate;
    }

    public void setBitrateParams(int minBitrate, int minFrameRate, int maxFrameRate) {
        this.minBitrate = minBitrate;
    }

    public void openCamera(int facing) {
        cameraFacing = facing;
        cameraOpen = true;
    }

    public void onPause() {
        cameraOpen = false;
    }

    public void onDestroy() {
        stopPublish();
        cameraOpen = false;
    }

    public void startPublish(String url, int position, boolean audioOnly, int maxReconnectCount) {
        publishUrl = url;
        StreamFactory.getInstance().started = true;
    }

    public void stopPublish() {
        publishUrl = null;
        StreamFactory.getInstance().started = false;
    }
}
