/*
 * UI-thread runnable that hands the ConnectionStats captured by $13.onSuccess to the base listener
 * with the flag true. The call is skipped when either the listener or the captured stats is null.
 */
package com.renvaza.api;

import com.intel.webrtc.base.ConnectionStats;

class RTCLiveShowManager$13$1 implements Runnable {
    final RTCLiveShowManager$13 parent;
    final ConnectionStats connectionStats;

    RTCLiveShowManager$13$1(RTCLiveShowManager$13 parent, ConnectionStats connectionStats) {
        this.parent = parent;
        this.connectionStats = connectionStats;
    }

    public void run() {
        if (this.parent.manager.baseListener != null && this.connectionStats != null) {
            this.parent.manager.baseListener.onConnectionStatus(this.connectionStats, true);
        }

    }
}
