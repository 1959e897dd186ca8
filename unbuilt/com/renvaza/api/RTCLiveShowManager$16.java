/*
 * Emitter listener that holds the manager; its call accepts any arguments and performs no action.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class RTCLiveShowManager$16 implements Emitter.Listener {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$16(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void call(Object... args) {
    }
}
