/*
 * Emitter listener for incoming messages: it posts each event's arguments, unchanged, to the
 * manager's UI thread inside RTCPeerCallGroupSipManager$5$1, which parses and dispatches them.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class RTCPeerCallGroupSipManager$5 implements Emitter.Listener {

    final RTCPeerCallGroupSipManager this$0;

    RTCPeerCallGroupSipManager$5(RTCPeerCallGroupSipManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void call(Object... args) {
        this.this$0.runOnUiThread(new RTCPeerCallGroupSipManager$5$1(this, args));
    }
}
