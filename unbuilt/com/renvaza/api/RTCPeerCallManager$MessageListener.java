package com.renvaza.api;

import com.renvaza.common.emit.Emitter$Listener;

/**
 * 消息监听器
 */
class RTCPeerCallManager$MessageListener implements Emitter$Listener
{
    final RTCPeerCallManager outer;

    RTCPeerCallManager$MessageListener(RTCPeerCallManager outer)
    {
        this.outer = outer;
    }

    @Override
    public void call(final Object... args)
    {
        // Every message is moved to the UI thread, so MessageTask never runs concurrently with
        // itself.
        outer.runOnUiThread(new RTCPeerCallManager$MessageListener$MessageTask(this, args));
    }
}
