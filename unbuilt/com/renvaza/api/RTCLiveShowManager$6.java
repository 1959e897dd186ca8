/*
 * Auto-focus result handler. On success it cancels the camera's auto-focus and reports true to the
 * optional focus listener; on failure it reports false without touching the camera.
 */
package com.renvaza.api;

import android.hardware.Camera;

class RTCLiveShowManager$6 implements Camera.AutoFocusCallback {
    final RTCLiveShowManager manager;
    final CameraFocusListener listener;

    RTCLiveShowManager$6(RTCLiveShowManager manager, CameraFocusListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            camera.cancelAutoFocus();
            if (this.listener != null) {
                this.listener.onFocusEnd(true);
            }
        } else if (this.listener != null) {
            this.listener.onFocusEnd(false);
        }

    }
}
