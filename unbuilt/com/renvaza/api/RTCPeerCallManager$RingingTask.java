package com.renvaza.api;

class RTCPeerCallManager$RingingTask implements Runnable
{
    final RTCPeerCallManager outer;

    RTCPeerCallManager$RingingTask(RTCPeerCallManager outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        outer.baseListener.onPeerCallRinging();
    }
}
