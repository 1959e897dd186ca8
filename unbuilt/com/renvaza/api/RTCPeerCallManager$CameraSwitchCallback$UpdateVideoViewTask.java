package com.renvaza.api;

class RTCPeerCallManager$CameraSwitchCallback$UpdateVideoViewTask implements Runnable
{
    final RTCPeerCallManager$CameraSwitchCallback parent;

    RTCPeerCallManager$CameraSwitchCallback$UpdateVideoViewTask(RTCPeerCallManager$CameraSwitchCallback parent)
    {
        this.parent = parent;
    }

    /**
     * Posted to the UI thread because the view update must not run on the camera switch thread.
     */
    @Override
    public void run()
    {
        parent.outer.updateVideoView();
    }
}
