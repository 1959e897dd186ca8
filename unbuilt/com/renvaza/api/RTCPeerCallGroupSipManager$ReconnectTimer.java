/*
 * TimerTask that does no work on the timer thread. Each run posts ReconnectTimer$1 to the
 * manager's UI thread, where the retry and give-up logic reads and changes the manager's fields.
 */
package com.renvaza.api;

import java.util.TimerTask;

class RTCPeerCallGroupSipManager$ReconnectTimer extends TimerTask {
    RTCPeerCallGroupSipManager$ReconnectTimer(RTCPeerCallGroupSipManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.runOnUiThread(new RTCPeerCallGroupSipManager$ReconnectTimer$1(this));
    }
    final RTCPeerCallGroupSipManager manager;
}
