/*
 * Runnable that delivers a batch of WebRTC stats reports to the manager's listener when run. If no
 * listener is set at that moment, the reports are dropped.
 */
package com.renvaza.api;

import org.webrtc.StatsReport;

class ConnectionStatusTask implements Runnable {

    final RTCPeerCallGroupSipManager sipManager;

    final StatsReport[] reports;

    ConnectionStatusTask(RTCPeerCallGroupSipManager sipManager, StatsReport[] reports) {
        this.sipManager = sipManager;
        this.reports = reports;
    }

    @Override
    public void run() {
        if (sipManager.listener != null) {
            sipManager.listener.onConnectionStatus(reports);
        }
    }
}
