/*
 * Hands the sync data, captured as a string at construction, to the base listener's
 * onSyncDataReceived when a listener is registered.
 */
package com.renvaza.api;

class SyncDataRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String data;

    SyncDataRunnable(RTCGroupCallManager manager, String data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        if (manager.baseListener != null) {
            manager.baseListener.onSyncDataReceived(data);
        }
    }
}
