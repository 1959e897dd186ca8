package com.velreren.zt.live.player;

/**
 * A player button that follows the network: state is the new network (0 none, 1 mobile, 2 wifi),
 * subState 1 asks it to show and 2 to hide.
 */
public interface PlayerBtnComponent {
    void onStateChanged(int state, int subState);
}
