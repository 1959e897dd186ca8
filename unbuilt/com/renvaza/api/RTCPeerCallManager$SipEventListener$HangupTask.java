package com.renvaza.api;

class RTCPeerCallManager$SipEventListener$HangupTask implements Runnable
{
    final RTCPeerCallManager$SipEventListener parent;

    RTCPeerCallManager$SipEventListener$HangupTask(RTCPeerCallManager$SipEventListener parent)
    {
        this.parent = parent;
    }

    /**
     * Run on the UI thread; the listener was non-null when the event was dispatched.
     */
    @Override
    public void run()
    {
        parent.outer.baseListener.onPeerCallHangup();
    }
}
