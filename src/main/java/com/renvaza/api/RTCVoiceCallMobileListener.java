package com.renvaza.api;

/** The user's answer when a voice call would use mobile data: go on, or cancel. */
public interface RTCVoiceCallMobileListener {
    void onContinue();

    void onCancel();
}
