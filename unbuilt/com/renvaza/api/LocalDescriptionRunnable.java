/*
 * Runnable that sends the locally created SDP through appRtcClient, using a() for the initiator
 * and b() for the callee, each with extras from buildSDPExtras.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.webrtc.SessionDescription;

class LocalDescriptionRunnable implements Runnable {
    final long delta;

    final RTCPeerCallManager peerCallManager;

    final SessionDescription sdp;

    LocalDescriptionRunnable(RTCPeerCallManager manager, SessionDescription sessionDescription, long delta) {
        this.peerCallManager = manager;
        this.sdp = sessionDescription;
        this.delta = delta;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallManager", "onLocalDescription");
        // Set before the null check, so it is true even when nothing can be sent.
        this.peerCallManager.hasCollectSdp = true;
        if (this.peerCallManager.appRtcClient != null) {
            // delta is used only in this log line.
            LogUtil.d("VideoConf", "RTCPeerCallManager", "Sending " + this.sdp.type + ", delay=" + this.delta + "ms");
            if (this.peerCallManager.initiator) {
                this.peerCallManager.appRtcClient.a(this.sdp, this.peerCallManager.buildSDPExtras());
            } else {
                this.peerCallManager.appRtcClient.b(this.sdp, this.peerCallManager.buildSDPExtras());
            }
        }
    }
}
