/*
 * Handles the user's answer to a mobile-data prompt: accepting sets consent, stores it and asks
 * the peer to reconnect, while denying clears consent and stores that without reconnecting.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class MobileDataCallback implements UserCallback {
    final RTCPeerCallManager peerCallManager;

    MobileDataCallback(RTCPeerCallManager peerCallManager) {
        this.peerCallManager = peerCallManager;
    }

    @Override
    public void onAccept(boolean dontShow) {
        this.peerCallManager.mAcceptMobileNet = true;
        // The flag was just set true, so the saved value equals dontShow; for example, dontShow
        // false saves false even though this call was accepted.
        NetTypeUtils.savePermanentMobileDataInfo(this.peerCallManager.context, dontShow && this.peerCallManager.mAcceptMobileNet);
        this.peerCallManager.sendReconnectRequest();
    }

    @Override
    public void onDeny() {
        this.peerCallManager.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(this.peerCallManager.context, this.peerCallManager.mAcceptMobileNet);
    }
}
