/*
 * Callback contract through which a video player reports play state, progress and speed, and asks
 * whether a refresh is needed at a given time.
 */
package com.renberia.sdk.fetch;

/**
 * 播放器状态监听
 */
public interface DanmakuPlaybackListener {
    void onPlayStateChanged(boolean isPlaying, Long curTime);

    void onVideoProgressChange(Long curTime);

    boolean needsRefresh(Long curMilliSeconds);

    void start();

    void cancel();

    void setSpeed(float speed);
}
