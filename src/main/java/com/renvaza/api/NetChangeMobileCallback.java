/*
 * Handles the answer to the prompt raised by NetChangeListener the same way MobileDataCallback
 * does, reaching the manager through that listener: accept sets and stores consent, then requests
 * a reconnect; deny stores refusal without reconnecting.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class NetChangeMobileCallback implements UserCallback {
    final NetChangeListener netChangeListener;

    NetChangeMobileCallback(NetChangeListener netChangeListener) {
        this.netChangeListener = netChangeListener;
    }

    @Override
    public void onAccept(boolean dontShow) {
        this.netChangeListener.peerCallManager.mAcceptMobileNet = true;
        // Equals dontShow, because consent was just set true.
        NetTypeUtils.savePermanentMobileDataInfo(this.netChangeListener.peerCallManager.context, dontShow && this.netChangeListener.peerCallManager.mAcceptMobileNet);
        this.netChangeListener.peerCallManager.sendReconnectRequest();
    }

    @Override
    public void onDeny() {
        this.netChangeListener.peerCallManager.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(this.netChangeListener.peerCallManager.context, this.netChangeListener.peerCallManager.mAcceptMobileNet);
    }
}
