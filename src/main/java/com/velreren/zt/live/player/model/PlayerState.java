/*
 * Lists the player's lifecycle states, each with an int code, and answers where a given state
 * lies. The range helpers compare codes, so they rely on codes rising through the lifecycle: IDLE
 * 1 up to BUFFER 8, then PRELOAD_SUCCESS 10 through END 20. UNKNOWN and ERROR are negative, so
 * they fall below every range that starts at IDLE or later. The isOn helpers instead test identity
 * with one constant.
 */
package com.velreren.zt.live.player.model;

public enum PlayerState {
    UNKNOWN(-2), // 未知状态
    ERROR(-1),   // 错误状态
    IDLE(1),     // 初始状态
    INITING(2),  // 初始化中
    INITED(3),   // 初始化成功状态
    PREPARING(4),// 预加载中
    PREPARED(5), // 预加载成功状态
    PLAYING(6),  // 播放中状态
    PAUSED(7),   // 暂停状态
    BUFFER(8),   // 缓冲中

    PRELOAD_SUCCESS(10), // 预加载成功状态
    @Deprecated COMPLETED(11),
    STOPPED(12),         // 停止状态
    CORE_RELEASING(13),  // 资源销毁中
    CORE_RELEASED(14),   // 资源释放完成（播放器核心已销毁）

    END(20);             // End状态
    ;

    /**
     * The numeric code that the ordering helpers compare.
     */
    private int state;

    private PlayerState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public boolean isOnIdle() {
        return this == IDLE;
    }

    public boolean isOnIniting() {
        return this == INITING;
    }

    public boolean isOnInited() {
        return this == INITED;
    }

    public boolean isOnPreparing() {
        return this == PREPARING;
    }

    /**
     * True for IDLE, INITING, INITED and PREPARING (codes 1 to 4); ERROR and UNKNOWN are below the
     * lower bound and excluded.
     */
    public boolean isBeforePrepared() {
        return state >= IDLE.getState() && state < PREPARED.getState();
    }

    /**
     * Code 4 and up, which besides the preparing and prepared states also covers PAUSED, BUFFER,
     * STOPPED, the release states and END.
     */
    public boolean isOnOrAfterPreparing() {
        return state >= PREPARING.getState();
    }

    public boolean isOnPrepared() {
        return this == PREPARED;
    }

    public boolean isOnOrAfterPrepared() {
        return state >= PREPARED.getState();
    }

    /**
     * Code 6 and up, so PAUSED (7), BUFFER (8), STOPPED and END also count.
     */
    public boolean isOnOrAfterPlaying() {
        return state >= PLAYING.getState();
    }

    public boolean isOnPlaying() {
        return this == PLAYING;
    }

    public boolean isOnPaused() {
        return this == PAUSED;
    }

    public boolean isOnBuffer() {
        return this == BUFFER;
    }

    public boolean isOnPreloadSuccess() {
        return this == PRELOAD_SUCCESS;
    }

    public boolean isOnStopped() {
        return this == STOPPED;
    }

    /**
     * Below 12, which includes UNKNOWN (-2) and ERROR (-1) as well as every state from IDLE to
     * COMPLETED.
     */
    public boolean isBeforeStopped() {
        return state < STOPPED.getState();
    }

    /**
     * True for STOPPED, CORE_RELEASING, CORE_RELEASED and END (12, 13, 14, 20).
     */
    public boolean isOnOrAfterStopped() {
        return state >= STOPPED.getState();
    }

    /**
     * Uses identity checks rather than a code comparison: only CORE_RELEASING, CORE_RELEASED or
     * END give true.
     */
    public boolean isOnOrAfterCoreReleaseing() {
        return isOnCoreReleaseingOrReleased() || isOnEnd();
    }

    public boolean isOnCoreReleaseingOrReleased() {
        return isOnCoreReleasing() || isOnCoreReleased();
    }

    public boolean isOnCoreReleasing() {
        return this == CORE_RELEASING;
    }

    public boolean isOnCoreReleased() {
        return this == CORE_RELEASED;
    }

    public boolean isOnError() {
        return this == ERROR;
    }

    public boolean isOnEnd() {
        return this == END;
    }
}
