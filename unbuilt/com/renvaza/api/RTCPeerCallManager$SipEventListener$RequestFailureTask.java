package com.renvaza.api;

import com.renvaza.sip.SipFailureReason;

class RTCPeerCallManager$SipEventListener$RequestFailureTask implements Runnable
{
    final RTCPeerCallManager$SipEventListener parent;
    /**
     * Peer name from the sip event; it is turned into a failure code only when the task runs.
     */
    final String eventPeerName;

    RTCPeerCallManager$SipEventListener$RequestFailureTask(RTCPeerCallManager$SipEventListener parent,
            String eventPeerName)
    {
        this.parent = parent;
        this.eventPeerName = eventPeerName;
    }

    @Override
    public void run()
    {
        // SipFailureReason.fromEvent maps the event string to the int code the listener expects.
        parent.outer.baseListener.onPeerCallRequestFailure(SipFailureReason.fromEvent(eventPeerName));
    }
}
