/*
 * Emitter listener that holds the manager; its call body is empty, so events reaching it have no
 * effect.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class RTCLiveShowManager$18 implements Emitter.Listener {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$18(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void call(Object... args) {
    }
}
