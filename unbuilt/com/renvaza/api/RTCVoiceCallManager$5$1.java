/*
 * Handles one SIP event on the UI thread. It turns "remotehandle" and "callfailure" into listener
 * callbacks and ignores any other event name or a null listener.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.sip.SipFailureReason;

class RTCVoiceCallManager$5$1 implements Runnable {
    
    final Object[] args;
    
    final RTCVoiceCallManager$5 sipEvents;
    
    RTCVoiceCallManager$5$1(RTCVoiceCallManager$5 sipEvents, Object[] args) {
        this.sipEvents = sipEvents;
        this.args = args;
    }
    
    @Override
    public void run() {
        // args must hold at least three Strings, read as event, sender and reason; a shorter array
        // or another type throws here.
        String event = (String) this.args[0];
        String from = (String) this.args[1];
        String reason = (String) this.args[2];
        LogUtil.d("VideoConf", "RTCVoiceCallManager","Got a sip event : " + event + ", from : " + from);
        if (this.sipEvents.manager.listener != null) {
            int eventType = -1;
            // The hash comparison only narrows the choice and equals decides, so an unknown name
            // keeps eventType at -1 and falls to default.
            int hashCode = event.hashCode();
            if (hashCode != 539466222) {
                if (hashCode == 1130295660 && event.equals("callfailure")) {
                    eventType = 1;
                }
            } else if (event.equals("remotehandle")) {
                eventType = 0;
            }
            switch (eventType) {
                case 0:
                    // Only the first remotehandle gets through: the flag is cleared after the
                    // callback, so repeats are logged and dropped until other code sets it again.
                    if (this.sipEvents.manager.bAcceptRemoteHandler) {
                        this.sipEvents.manager.listener.onGroupCallRemoteHandle();
                        this.sipEvents.manager.bAcceptRemoteHandler = false;
                        return;
                    }
                    LogUtil.w("VideoConf", "RTCVoiceCallManager","Already got a remote handler/Already process the call, ignore.");
                    return;
                case 1:
                    this.sipEvents.manager.listener.onGroupCallRequestFailure(from, SipFailureReason.parseCode(reason));
                    return;
                default:
                    return;
            }
        }
    }
}
