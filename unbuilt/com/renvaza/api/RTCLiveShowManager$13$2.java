/*
 * Failure counterpart of $13$1: on the UI thread, it sends the base listener a null stats report
 * flagged true.
 */
package com.renvaza.api;

class RTCLiveShowManager$13$2 implements Runnable {
    final RTCLiveShowManager$13 parent;

    RTCLiveShowManager$13$2(RTCLiveShowManager$13 parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onConnectionStatus(null, true);
        }

    }
}
