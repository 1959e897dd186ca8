/*
 * Adapts a camera auto-focus result to a focus listener by passing the success flag through to
 * onFocusEnd.
 */
package com.renvaza.api;

import android.hardware.Camera;

class CameraFocusCallback implements Camera.AutoFocusCallback {
    final CameraFocusListener listener;
    final RTCGroupCallManager manager;

    CameraFocusCallback(RTCGroupCallManager manager, CameraFocusListener cameraFocusListener) {
        this.manager = manager;
        this.listener = cameraFocusListener;
    }

    public void onAutoFocus(boolean b, Camera camera) {
        // Only a successful focus calls cancelAutoFocus before the listener hears true. A failure
        // reports false without touching the camera.
        if (b) {
            camera.cancelAutoFocus();
            if (this.listener != null) {
                this.listener.onFocusEnd(true);
            }
        } else if (this.listener != null) {
            this.listener.onFocusEnd(false);
        }
    }
}
