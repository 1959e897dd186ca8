/*
 * Runnable that, when run, tells the manager's base listener that the peer accepted the call; it
 * keeps only the manager reference.
 */
package com.renvaza.api;

class AcceptedRunnable implements Runnable {
    final RTCPeerCallManager peerCallManager;

    AcceptedRunnable(RTCPeerCallManager manager) {
        this.peerCallManager = manager;
    }

    @Override
    public void run() {
        this.peerCallManager.baseListener.onPeerCallAccepted();
    }
}
