package com.intel.webrtc.base;

import android.content.Intent;
import android.media.projection.MediaProjection;

/**
 * Stand-in for the Intel CS for WebRTC SDK's LocalScreenStreamParameters (not served by any
 * registry): the screen capture permission (result code and data from MediaProjectionManager)
 * with the capture size (0: the screen's) and whether audio is captured (no).
 */
public class LocalScreenStreamParameters {
    private final int permissionCode;
    private final Intent permissionData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private final int resolutionWidth = 0;
    private final int resolutionHeight = 0;
    private final boolean audio = false;

    public LocalScreenStreamParameters(int resultCode, Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.permissionCode = resultCode;
        this.permissionData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    public int getPermissionCode() {
        return permissionCode;
    }

    public Intent getPermissionData() {
        return permissionData;
    }



    public int getResolutionWidth() {
        return resolutionWidth;
    }

    public int getResolutionHeight() {
        return resolutionHeight;
    }


    public boolean hasAudio() {
        return audio;
    }
}
