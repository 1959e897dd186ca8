/*
 * Emitter listener that hands each SIP event's raw args, unparsed, to RTCVoiceCallManager$5$1
 * through runOnUiThread.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class RTCVoiceCallManager$5 implements Emitter.Listener {
    final RTCVoiceCallManager manager;

    RTCVoiceCallManager$5(RTCVoiceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        this.manager.runOnUiThread(new RTCVoiceCallManager$5$1(this, args));
    }
}
