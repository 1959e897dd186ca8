package com.iqiyi.animplayer.mix;

import com.iqiyi.animplayer.RenderHost;

/**
 * Stand-in for the animation player's playing session (com.iqiyi.animplayer, not served), as its
 * mixing renderers read it: the sources of the mixed frames, the host that holds the video
 * texture, and whether text sources are drawn in their own colour.
 */
class AnimSession {
    Src.SrcRegistry registry;
    final HostRef hostRef = new HostRef();
    boolean txtEnabled;

    /** The render host of the session; null once the host is gone. */
    static class HostRef {
        RenderHost host;
    }
}
