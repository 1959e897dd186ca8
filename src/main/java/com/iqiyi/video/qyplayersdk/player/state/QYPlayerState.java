package com.iqiyi.video.qyplayersdk.player.state;

/**
 * The player's state, by the numbers that PlayerState uses (1 idle ... 6 playing, 7 paused,
 * 12 stopped, 14 released).
 */
public class QYPlayerState {
    private final int stateType;

    public QYPlayerState(int stateType) {
        this.stateType = stateType;
    }

    public int getStateType() {
        return stateType;
    }

    /** Whether the player plays (state 6). */
    public boolean isPlaying() {
        return stateType == 6;
    }
}
