/*
 * Timer task whose every run asks the manager for fresh connection stats through getStats.
 */
package com.renvaza.api;

import java.util.TimerTask;

class StatsTimerTask extends TimerTask {
    final RTCGroupCallManager manager;

    StatsTimerTask(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.getStats();
    }
}
