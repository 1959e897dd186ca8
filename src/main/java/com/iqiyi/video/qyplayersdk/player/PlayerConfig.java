package com.iqiyi.video.qyplayersdk.player;

/** Told the size that the video renders at, each time the render view lays it out. */
public interface PlayerConfig {
    void onRenderSizeChanged(int width, int height);
}
