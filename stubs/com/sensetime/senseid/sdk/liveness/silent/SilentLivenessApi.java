package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;

/**
 * Stand-in for the SenseTime silent-liveness SDK (not served by any registry). No face-liveness
 * engine can be had, so this plain stand-in holds the SDK's licence
 * in force: init checks that the licence and model files are in place and that an API key is
 * given, and fails with the matching code otherwise; it has no detection of its own, so with
 * everything in place it answers that the capability is not supported. Frames are dropped.
 */
public final class SilentLivenessApi {

    private static OnLivenessListener listener;

    private SilentLivenessApi() {
    }

    public static void init(Context context, String apiKey, String apiSecret, String licensePath,
            String detectionModelPath, String alignmentModelPath, String frameSelectorModelPath,
            String antiSpoofingModelPath, OnLivenessListener onLivenessListener) {
        listener = onLivenessListener;
        ResultCode error;
        if (!new File(licensePath).isFile()) {
            error = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        } else if (!new File(detectionModelPath).isFile()) {
            error = ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND;
        } else if (!new File(alignmentModelPath).isFile()) {
            error = ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND;
        } else if (!new File(frameSelectorModelPath).isFile()) {
            error = ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND;
        } else if (!new File(antiSpoofingModelPath).isFile()) {
            error = ResultCode.STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND;
        } else if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            error = ResultCode.STID_E_API_KEY_INVALID;
        } else {
            error = ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED;
        }
        if (listener != null) {
            listener.onFailure(error, null, null, null, error.name(), 0);
        }
    }

    /** Nothing to set: no detection runs. */
    public static void setFaceDistanceRate(float min, float max) {
    }

    /** Nothing to start: init never reports the SDK ready. */
    public static void start() {
    }

    public static void stop() {
    }

    public static void release() {
        listener = null;
    }

    /** Frames are dropped: no detection runs. */
    public static void inputData(byte[] data, PixelFormat format, Size size, Rect faceRect,
            boolean frontCamera, int rotation) {
    }
}
