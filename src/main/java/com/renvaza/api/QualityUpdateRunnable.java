/*
 * Runnable that delivers a quality value to the manager's extra listener, doing nothing when no
 * extra listener is set.
 */
package com.renvaza.api;

class QualityUpdateRunnable implements Runnable {
    final int degree;

    final RTCPeerCallManager peerCallManager;

    QualityUpdateRunnable(RTCPeerCallManager manager, int i) {
        this.peerCallManager = manager;
        this.degree = i;
    }

    @Override
    public void run() {
        if (this.peerCallManager.extraListener != null) {
            this.peerCallManager.extraListener.onQualityUpdate(this.degree);
        }
    }
}
