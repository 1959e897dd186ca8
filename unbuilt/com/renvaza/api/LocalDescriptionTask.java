/*
 * Runnable that handles a locally created session description: it marks the SDP as collected and
 * sends it, together with the manager's SDP extras, through the signaling client.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.webrtc.SessionDescription;

class LocalDescriptionTask implements Runnable {

    final RTCPeerCallGroupSipManager sipManager;

    final SessionDescription sdp;
    final long delta;

    LocalDescriptionTask(RTCPeerCallGroupSipManager sipManager, SessionDescription sdp, long delta) {
        this.sipManager = sipManager;
        this.sdp = sdp;
        this.delta = delta;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "onLocalDescription");
        sipManager.hasCollectSdp = true;

        if (sipManager.appRtcClient != null) {
            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "Sending " + sdp.type + ", delay=" + delta + "ms");
            // When signalingParameters.b is true the description goes to a, otherwise to b; both
            // receive the same extras. hasCollectSdp is set above even when no client exists.
            if (sipManager.signalingParameters.b) {
                sipManager.appRtcClient.a(sdp, sipManager.buildSDPExtras());
            } else {
                sipManager.appRtcClient.b(sdp, sipManager.buildSDPExtras());
            }
        }
    }
}
