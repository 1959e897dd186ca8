/*
 * Completes an asynchronous camera switch. A failure is logged and its message is passed to the
 * caller's callback. A success clears the pending-camera flag, records which camera is active, and
 * updates the preview and encode mirroring to match.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.WoogeenException;

import org.webrtc.CustomCapturerTextureHelper;

class SwitchCameraCallback implements ActionCallback<Boolean> {
    final RTCGroupCallManager manager;
    final RTCActionCallback callback;

    SwitchCameraCallback(RTCGroupCallManager manager, RTCActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void onFailure(WoogeenException e) {
        LogUtil.w("VideoConf", "RTCGroupCallManager", "Fail to switchCamera : " + e.getMessage());
        e.printStackTrace();
        if (this.callback != null) {
            this.callback.onFailure(e.getMessage());
        }
    }

    public void onSuccess(Boolean result) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "switchCamera: " + result);
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
        // The flag is cleared while holding pendingCameraOperationLock, so this write is
        // synchronized with any other code that locks on it.
        synchronized (this.manager.pendingCameraOperationLock) {
            this.manager.pendingCameraOperation = false;
        }
        this.manager.isFrontCamera = result.booleanValue();
        // With bRenderSwitched set, the mirror setting goes to forwardStreamRenderer; otherwise it
        // goes to localStreamRenderer. Either renderer is skipped if it is null.
        if (this.manager.bRenderSwitched) {
            if (this.manager.forwardStreamRenderer != null) {
                this.manager.forwardStreamRenderer.setMirror(this.manager.isFrontCamera);
            }
        } else if (this.manager.localStreamRenderer != null) {
            this.manager.localStreamRenderer.setMirror(this.manager.isFrontCamera);
        }
        // Encode mirroring is the inverse of mCustomEncodeMirror only for a front camera without
        // auto-mirror; every other case encodes unmirrored. Example: front camera, mAutoMirror
        // false and mCustomEncodeMirror false gives true.
        if (!this.manager.mAutoMirror && this.manager.isFrontCamera) {
            CustomCapturerTextureHelper.setTextureEncodeMirror(!this.manager.mCustomEncodeMirror);
        } else {
            CustomCapturerTextureHelper.setTextureEncodeMirror(false);
        }
    }
}
