package com.renvaza.api;

class RTCPeerCallManager$SipEventListener$RequestLandscapeTask implements Runnable
{
    final RTCPeerCallManager$SipEventListener parent;

    RTCPeerCallManager$SipEventListener$RequestLandscapeTask(RTCPeerCallManager$SipEventListener parent)
    {
        this.parent = parent;
    }

    /**
     * Landscape requests only matter for video or screen sharing; audio calls ignore them.
     */
    @Override
    public void run()
    {
        if (parent.outer.useVideo || parent.outer.shareScreen)
        {
            // Extra listener is optional, so the request is dropped when none is registered.
            if (parent.outer.extraListener != null)
            {
                parent.outer.extraListener.onRequestOrientationChanged(true);
            }
        }
    }
}
