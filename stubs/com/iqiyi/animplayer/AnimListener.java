package com.iqiyi.animplayer;

/**
 * Stand-in for the animation player's listener (com.iqiyi.animplayer, not served): what the host
 * hears of an effect's playback.
 */
public interface AnimListener {
    /** Return false to refuse the video; playback then stops before it starts. */
    boolean onVideoConfigReady(RenderConfig config);

    void onVideoStart();

    void onVideoRender(int frameIndex, RenderConfig config);

    void onVideoComplete();

    void onVideoDestroy();

    void onFailed(int errorType, String errorMsg);
}
