/*
 * After an uplink stats failure, reports null stats for the local side (true) to the base
 * listener, if one is set.
 */
package com.renvaza.api;

class LocalStatsFailedRunnable implements Runnable {
    final LocalStatsCallback owner;

    LocalStatsFailedRunnable(LocalStatsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.baseListener != null) {
            owner.manager.baseListener.onConnectionStatus(null, true);
        }
    }
}
