/*
 * Receives the result of a WebRTC camera switch. It reports the result to an optional caller
 * callback, stores the new facing in the shared manager and forwards it to the peer connection
 * client, then posts a view refresh to the UI thread. Errors are only logged and passed to the
 * callback.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.webrtc.CameraVideoCapturer.CameraSwitchHandler;

class CameraSwitchCallback implements CameraSwitchHandler {

    final RTCPeerCallGroupSipManager sipManager;

    final RTCActionCallback callback;

    CameraSwitchCallback(RTCPeerCallGroupSipManager sipManager, RTCActionCallback callback) {
        this.sipManager = sipManager;
        this.callback = callback;
    }

    @Override
    public void onCameraSwitchDone(boolean b) {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "switchCamera: " + b);
        if (callback != null) {
            callback.onSuccess(b);
        }
        // WebRTC passes true when the front camera is now active. The flag is saved before the UI
        // refresh task is posted.
        sipManager.mIsFrontCamera = b;
        if (sipManager.peerConnectionClient != null) {
            sipManager.peerConnectionClient.b(sipManager.mIsFrontCamera);
        }
        sipManager.runOnUiThread(new CameraSwitchUiTask(this));
    }

    @Override
    public void onCameraSwitchError(String s) {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "Fail to switchCamera : " + s);
        if (callback != null) {
            callback.onFailure(s);
        }
    }
}
