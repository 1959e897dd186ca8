/*
 * Screen capture stream parameters built from the result code and data of the MediaProjection
 * permission request. The two-argument constructor supplies the logging stop callback when the
 * caller gives none. toString reports the resolution and audio flag held by the base class.
 */
package com.renvaza.api;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.intel.webrtc.base.LocalScreenStreamParameters;

/**
 * MediaProjection exists only from API level 21, so this class is meant for those devices.
 */
@TargetApi(21)
public class RTCLocalScreenCaptureParameters extends LocalScreenStreamParameters {
    private static final String SUB_TAG = "WooGeen-LocalScreenStreamParameters";
    private static final String TAG = "VideoConf";

    public RTCLocalScreenCaptureParameters(int resultCode, Intent mediaProjectionPermissionResultData) {
        this(resultCode, mediaProjectionPermissionResultData, new RTCLocalScreenCaptureParameters$1());
    }

    public RTCLocalScreenCaptureParameters(int resultCode, Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        super(resultCode, mediaProjectionPermissionResultData, mediaProjectionCallback);
    }

    @Override
    public String toString() {
        // Gives, for example, "{1280x720, audio=false}".
        return "{" + super.getResolutionWidth() + "x" + super.getResolutionHeight() + ", audio=" + super.hasAudio() + "}";
    }
}
