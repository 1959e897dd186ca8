/*
 * Emitter listener that passes the first two args, cast to String, to processReceivedSipMessage.
 * Any exception, including a bad cast, is printed and swallowed.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class RTCVoiceCallManager$7 implements Emitter.Listener {
    final RTCVoiceCallManager manager;
    
    RTCVoiceCallManager$7(RTCVoiceCallManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void call(Object... args) {
        try {
            this.manager.processReceivedSipMessage((String) args[0], (String) args[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
