/*
 * Delivers successful uplink stats to the base listener, flagged true for the local side; a null
 * stats object or a missing listener skips the call.
 */
package com.renvaza.api;

import com.intel.webrtc.base.ConnectionStats;

class LocalStatsConnectedRunnable implements Runnable {
    final LocalStatsCallback owner;
    final ConnectionStats connectionStats;

    LocalStatsConnectedRunnable(LocalStatsCallback owner, ConnectionStats connectionStats) {
        this.owner = owner;
        this.connectionStats = connectionStats;
    }

    @Override
    public void run() {
        if (owner.manager.baseListener != null && connectionStats != null) {
            owner.manager.baseListener.onConnectionStatus(connectionStats, true);
        }
    }
}
