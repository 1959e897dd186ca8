package com.velreren.game.live.recorder.callback;

/** Told when the recorder finds the camera or the microphone refused to it. */
public interface PromotionTips {
    void onCameraPermissionDenied();

    void onMicPermissionDenied();
}
