/*
 * Emitter listener that passes args[0] to processAfterNetWorkChanged; a first argument that is not
 * a Boolean throws ClassCastException.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class RTCVoiceCallManager$6 implements Emitter.Listener {
    final RTCVoiceCallManager manager;
    
    RTCVoiceCallManager$6(RTCVoiceCallManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void call(Object... args) {
        this.manager.processAfterNetWorkChanged((Boolean) args[0]);
    }
}
