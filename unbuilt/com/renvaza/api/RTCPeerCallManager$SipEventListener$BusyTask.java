package com.renvaza.api;

class RTCPeerCallManager$SipEventListener$BusyTask implements Runnable
{
    final RTCPeerCallManager$SipEventListener parent;

    RTCPeerCallManager$SipEventListener$BusyTask(RTCPeerCallManager$SipEventListener parent)
    {
        this.parent = parent;
    }

    /**
     * Run on the UI thread; the listener was non-null when the event was dispatched.
     */
    @Override
    public void run()
    {
        parent.outer.baseListener.onPeerCallBusy();
    }
}
