/*
 * Run on the UI thread, this sends the base listener a null stats report flagged true, but only
 * while no local stream exists.
 */
package com.renvaza.api;

class RTCLiveShowManager$12 implements Runnable {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$12(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void run() {
        if (this.manager.baseListener != null && this.manager.localStream == null) {
            this.manager.baseListener.onConnectionStatus(null, true);
        }

    }
}
