package com.iqiyi.animplayer;

/**
 * Stand-in for the alpha-video animation player's render host (com.iqiyi.animplayer, not served):
 * what the mixing renderers draw with, the texture the effect video is decoded into.
 */
public class RenderHost {
    public VideoTexture video;
}
