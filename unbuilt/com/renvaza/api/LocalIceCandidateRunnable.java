/*
 * Runnable for each locally gathered ICE candidate: it counts the candidate and passes it to
 * appRtcClient when one exists.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.webrtc.IceCandidate;

class LocalIceCandidateRunnable implements Runnable {
    final long delta;

    final IceCandidate candidate;

    final RTCPeerCallManager peerCallManager;

    LocalIceCandidateRunnable(RTCPeerCallManager manager, long delta, IceCandidate iceCandidate) {
        this.peerCallManager = manager;
        this.delta = delta;
        this.candidate = iceCandidate;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallManager", "onIceCandidate");
        this.peerCallManager.collectedCanCounts++;
        // The flag turns on at the third candidate and stays on; the count rises even when
        // appRtcClient is null.
        if (this.peerCallManager.collectedCanCounts >= 3) {
            this.peerCallManager.hasCollectCandidate = true;
        }
        if (this.peerCallManager.appRtcClient != null) {
            // delta appears only in the log.
            LogUtil.d("VideoConf", "RTCPeerCallManager", "Sending Ice Candidate, delay=" + this.delta + "ms");
            this.peerCallManager.appRtcClient.a(this.candidate);
        }
    }
}
