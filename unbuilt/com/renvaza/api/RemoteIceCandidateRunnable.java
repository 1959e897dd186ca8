/*
 * Handles each remote ICE candidate: it counts the candidate, then applies it at once for the
 * initiator or for a callee that has a local answer, and otherwise queues it on the manager.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.IceCandidate;

class RemoteIceCandidateRunnable implements Runnable {
    final IceCandidate candidate;

    final long delta;
    final RTCPeerCallManager peerCallManager;

    RemoteIceCandidateRunnable(RTCPeerCallManager manager, long delta, IceCandidate iceCandidate) {
        this.peerCallManager = manager;
        this.delta = delta;
        this.candidate = iceCandidate;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallManager", "onRemoteIceCandidate");
        this.peerCallManager.receivedCanCounts++;
        // The flag turns on at the third candidate, and the count rises even when the candidate is
        // then dropped.
        if (this.peerCallManager.receivedCanCounts >= 3) {
            this.peerCallManager.hasReceiveCandidate = true;
        }
        if (this.peerCallManager.peerConnectionClient == null) {
            LogUtil.e("VideoConf", "RTCPeerCallManager", "Received ICE candidate for non-initilized peer connection.");
            return;
        }
        LogUtil.d("VideoConf", "RTCPeerCallManager", "Received remote Ice Candidate, delay=" + this.delta + "ms");
        if (this.peerCallManager.initiator || this.peerCallManager.hasLocalAnswer) {
            this.peerCallManager.peerConnectionClient.a(this.candidate);
            return;
        }
        // The callee queues candidates until its local answer exists
        if (this.peerCallManager.remoteIceCandidates == null) {
            // Created lazily on the first queued candidate; with a CopyOnWriteArrayList, iterators
            // see a snapshot while candidates are added.
            this.peerCallManager.remoteIceCandidates = new CopyOnWriteArrayList();
        }
        this.peerCallManager.remoteIceCandidates.add(this.candidate);
    }
}
