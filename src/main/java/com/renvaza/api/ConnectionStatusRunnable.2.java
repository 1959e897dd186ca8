/*
 * Runnable that hands one batch of WebRTC stats reports to the manager's base listener.
 */
package com.renvaza.api;

import org.webrtc.StatsReport;

class ConnectionStatusRunnable implements Runnable {
    final StatsReport[] reports;

    final RTCPeerCallManager peerCallManager;

    ConnectionStatusRunnable(RTCPeerCallManager manager, StatsReport[] reports) {
        this.peerCallManager = manager;
        this.reports = reports;
    }

    @Override
    public void run() {
        // The array is passed on as it was given to the constructor, and the reports are dropped
        // if no base listener is set.
        if (this.peerCallManager.baseListener != null) {
            this.peerCallManager.baseListener.onConnectionStatus(this.reports);
        }
    }
}
