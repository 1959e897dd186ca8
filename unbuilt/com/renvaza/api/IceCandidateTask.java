/*
 * Runnable that handles one locally gathered ICE candidate: it counts the candidate on the manager
 * and forwards it to the signaling client if one exists.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.webrtc.IceCandidate;

class IceCandidateTask implements Runnable {

    final RTCPeerCallGroupSipManager sipManager;

    final long delta;
    final IceCandidate candidate;

    IceCandidateTask(RTCPeerCallGroupSipManager sipManager, long delta, IceCandidate candidate) {
        this.sipManager = sipManager;
        this.delta = delta;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "onIceCandidate");
        // The counter is shared across tasks, and the flag turns true on the third candidate
        // (count 3). It is not cleared here, and counting still happens when the send below is
        // skipped because no client is set.
        sipManager.collectedCanCounts++;
        if (sipManager.collectedCanCounts >= 3) {
            sipManager.hasCollectCandidate = true;
        }
        if (sipManager.appRtcClient != null) {
            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "Sending Ice Candidate, delay=" + delta + "ms");
            sipManager.appRtcClient.a(candidate);
        }
    }
}
