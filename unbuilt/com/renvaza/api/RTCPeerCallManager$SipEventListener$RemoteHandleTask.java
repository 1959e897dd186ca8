package com.renvaza.api;

class RTCPeerCallManager$SipEventListener$RemoteHandleTask implements Runnable
{
    final RTCPeerCallManager$SipEventListener parent;

    RTCPeerCallManager$SipEventListener$RemoteHandleTask(RTCPeerCallManager$SipEventListener parent)
    {
        this.parent = parent;
    }

    /**
     * Run on the UI thread, where the listener's remote-handle method is called.
     */
    @Override
    public void run()
    {
        parent.outer.baseListener.onPeerCallRemoteHandle();
    }
}
