/*
 * After a downlink stats failure, reports null stats for the remote side (false) to the base
 * listener, if one is set.
 */
package com.renvaza.api;

class RemoteStatsFailedRunnable implements Runnable {
    final RemoteStatsCallback owner;

    RemoteStatsFailedRunnable(RemoteStatsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.baseListener != null) {
            owner.manager.baseListener.onConnectionStatus(null, false);
        }
    }
}
