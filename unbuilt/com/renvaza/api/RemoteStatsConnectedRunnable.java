/*
 * Delivers successful downlink stats to the base listener, flagged false for the remote side; the
 * call is skipped when the listener or the stats object is null.
 */
package com.renvaza.api;

import com.intel.webrtc.base.ConnectionStats;

class RemoteStatsConnectedRunnable implements Runnable {
    final RemoteStatsCallback owner;
    final ConnectionStats connectionStats;

    RemoteStatsConnectedRunnable(RemoteStatsCallback owner, ConnectionStats connectionStats) {
        this.owner = owner;
        this.connectionStats = connectionStats;
    }

    @Override
    public void run() {
        if (owner.manager.baseListener != null && connectionStats != null) {
            owner.manager.baseListener.onConnectionStatus(connectionStats, false);
        }
    }
}
