/*
 * Timer task: each time it runs, it asks the manager to collect connection statistics through
 * getStats.
 */
package com.renvaza.api;

import java.util.TimerTask;

class RTCLiveShowManager$11 extends TimerTask {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$11(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void run() {
        this.manager.getStats();
    }
}
