/*
 * Runs when ICE connects. It marks the call connected, does one-time first-connection work, counts
 * the connection and applies the share-screen, projection and audio-only steps. It then notifies
 * the base listener, records the network the call connected on, and cancels pending recall and
 * reconnect timers before the final audio manager calls.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

class IceConnectedRunnable implements Runnable {
    final RTCPeerCallManager peerCallManager;

    IceConnectedRunnable(RTCPeerCallManager manager) {
        this.peerCallManager = manager;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallManager", "onIceConnected");
        this.peerCallManager.iceConnected = true;
        this.peerCallManager.hasCallConnected = true;
        // -1 means no connection yet, so this block runs once per call; for example, connecting at
        // 10 000 ms and connecting successfully at 12 500 ms stores 2 500.
        if (this.peerCallManager.iceConnectedDurationTimesMs == -1) {
            this.peerCallManager.iceConnectedDurationTimesMs = System.currentTimeMillis() - this.peerCallManager.callConnectingTimeMs;
            this.peerCallManager.callConnectedTimeMs = System.currentTimeMillis();
            this.peerCallManager.openDataLogger();
            if (this.peerCallManager.peerConnectionClient == null) {
                LogUtil.w("VideoConf", "RTCPeerCallManager", "Call is connected in closed or error state");
                // Returning here also skips the count, the CONNECTED state and the timer cancels
                // below.
                return;
            }
            this.peerCallManager.peerConnectionClient.a(true, 1000);
        }
        // NetChangeListener checks for network changes only once this is above zero.
        this.peerCallManager.mConnectedTimes++;
        if (this.peerCallManager.shareScreen || this.peerCallManager.projection) {
            LogUtil.d("VideoConf", "RTCPeerCallManager", "receive a share screen or projection call, stop local video publish");
            if (this.peerCallManager.peerConnectionClient != null) {
                this.peerCallManager.peerConnectionClient.j();
            }
        }
        if (!this.peerCallManager.useVideo) {
            LogUtil.d("VideoConf", "RTCPeerCallManager", "receive a audio call, stop local video publish");
            if (this.peerCallManager.peerConnectionClient != null) {
                this.peerCallManager.peerConnectionClient.j();
            }
        }
        if (this.peerCallManager.baseListener != null) {
            this.peerCallManager.baseListener.onPeerCallConnected();
        }
        this.peerCallManager.mConnectionState = RTCPeerCallManager.ConnectionState.CONNECTED;
        // Baseline for NetChangeListener's network-change check.
        this.peerCallManager.mOrgConnectedNetType = NetTypeUtils.getNetDetailType(this.peerCallManager.context);
        if (this.peerCallManager.mOrgConnectedNetType != NetTypeUtils.NET_SUB_TYPE_WIFI) {
            // Connecting on mobile data counts as consent; on Wi-Fi, consent is cleared and the
            // Wi-Fi name is kept for later comparison.
            this.peerCallManager.mAcceptMobileNet = true;
        } else {
            this.peerCallManager.mAcceptMobileNet = false;
            this.peerCallManager.mOrgWifiExtraName = NetTypeUtils.getWifiExtraName(this.peerCallManager.context);
        }
        // Nulled after cancel so that later code sees no pending timer.
        if (this.peerCallManager.recallTimer != null) {
            this.peerCallManager.recallTimer.cancel();
            this.peerCallManager.recallTimer = null;
        }
        if (this.peerCallManager.mReconnectTimer != null) {
            this.peerCallManager.mReconnectTimer.cancel();
            this.peerCallManager.mReconnectTimer = null;
        }
        if (this.peerCallManager.audioManager != null) {
            this.peerCallManager.audioManager.a(true);
            // The config flag picks which of two audio manager calls follows.
            if (RTCConfig.getInstance().isDisableVoIPMode()) {
                this.peerCallManager.audioManager.d();
            } else {
                this.peerCallManager.audioManager.c();
            }
        }
    }
}
