package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

/** Stand-in for the SenseTime silent-liveness SDK (not served by any registry): what the detection reports back to the screen. */
public interface OnLivenessListener {

    void onInitialized();

    void onOnlineCheckBegin();

    void onFaceStatusChanged(int statusCode, FaceOcclusion occlusion, int brightness);

    void onSuccess(byte[] data, List<byte[]> images, List<Rect> faceRects, String requestId, int extra);

    void onFailure(ResultCode statusCode, byte[] data, List<byte[]> images, List<Rect> faceRects, String message, int extra);
}
