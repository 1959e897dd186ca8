/*
 * Emitter listener that does no work on the emitting thread: it wraps each event's arguments in
 * RTCPeerCallGroupSipManager$4$1 and posts that to the manager's UI thread.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class RTCPeerCallGroupSipManager$4 implements Emitter.Listener {

    final RTCPeerCallGroupSipManager this$0;

    RTCPeerCallGroupSipManager$4(RTCPeerCallGroupSipManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void call(Object... args) {
        this.this$0.runOnUiThread(new RTCPeerCallGroupSipManager$4$1(this, args));
    }
}
