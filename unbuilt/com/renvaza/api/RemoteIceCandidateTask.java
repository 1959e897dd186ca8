/*
 * Runnable that handles one ICE candidate received from the peer. It counts the candidate, then
 * applies it to the peer connection client, or stores it in the manager's list when this is the
 * answering side and no local answer exists yet.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.IceCandidate;

class RemoteIceCandidateTask implements Runnable {

    final RTCPeerCallGroupSipManager sipManager;

    final long delta;
    final IceCandidate candidate;

    RemoteIceCandidateTask(RTCPeerCallGroupSipManager sipManager, long delta, IceCandidate candidate) {
        this.sipManager = sipManager;
        this.delta = delta;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "onRemoteIceCandidate");
        // Counting happens before the null check, so candidates that arrive without a peer
        // connection still count; the flag turns true at the third candidate.
        sipManager.receivedCanCounts++;
        if (sipManager.receivedCanCounts >= 3) {
            sipManager.hasReceiveCandidate = true;
        }

        if (sipManager.peerConnectionClient == null) {
            LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager",
                    "Received ICE candidate for non-initilized peer connection.");
            return;
        }
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "Received remote Ice Candidate, delay=" + delta + "ms");
        if (sipManager.initiator || sipManager.hasLocalAnswer) {
            sipManager.peerConnectionClient.a(candidate);
        } else {
            // Queue candidates until the local answer exists
            if (sipManager.remoteIceCandidates == null) {
                // The list is created on the first queued candidate. Being copy-on-write, its
                // iterators never throw ConcurrentModificationException while this task adds to
                // it.
                sipManager.remoteIceCandidates = new CopyOnWriteArrayList<>();
            }
            sipManager.remoteIceCandidates.add(candidate);
        }
    }
}
