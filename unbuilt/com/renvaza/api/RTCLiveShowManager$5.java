/*
 * Completion handler for a camera switch. On success it passes the new facing to the caller's
 * callback, clears pendingCameraOperation under its lock, and stores the facing in mFrontCamera.
 * On failure it logs and prints the error and forwards only its message.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCLiveShowManager$5 implements a_2<Boolean> {
    final RTCLiveShowManager manager;
    final RTCActionCallback callback;

    RTCLiveShowManager$5(RTCLiveShowManager manager, RTCActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void onFailure(u error) {
        LogUtil.w("VideoConf", "RTCLiveShowManager", "Fail to switchCamera : " + error.getMessage());
        error.printStackTrace();
        if (this.callback != null) {
            this.callback.onFailure(error.getMessage());
        }

    }

    public void onSuccess(Boolean isFrontCamera) {
        LogUtil.d("VideoConf", "RTCLiveShowManager", "switchCamera: " + isFrontCamera);
        if (this.callback != null) {
            this.callback.onSuccess(isFrontCamera);
        }

        synchronized(this.manager.pendingCameraOperationLock) {
            this.manager.pendingCameraOperation = false;
        }

        // mFrontCamera is updated after the caller's callback has run, so code reached from
        // callback.onSuccess still sees the previous facing.
        this.manager.mFrontCamera = isFrontCamera.booleanValue();
    }
}
