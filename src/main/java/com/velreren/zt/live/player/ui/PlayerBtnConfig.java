/*
 * Holds five fixed bit masks of button flags, one per bar of a screen mode, set only by the
 * constructor. A bar's mask ORs its flags together, as in SkinConfigProvider's portrait bottom
 * bar, 2 | 8 | 16 = 26 (play/pause, seek bar, refresh). A mask of 0 leaves that bar with no
 * buttons.
 */
package com.velreren.zt.live.player.ui;

/** The buttons of one screen's bars, each bar as a mask of button flags. */
public class PlayerBtnConfig {
    private final int topBtns;
    private final int bottomBtns;
    private final int leftBtns;
    private final int rightBtns;
    /**
     * Always 0 in the default skin.
     */
    private final int customBtns;

    public PlayerBtnConfig(int topBtns, int bottomBtns, int leftBtns, int rightBtns, int customBtns) {
        this.topBtns = topBtns;
        this.bottomBtns = bottomBtns;
        this.leftBtns = leftBtns;
        this.rightBtns = rightBtns;
        this.customBtns = customBtns;
    }

    public int getTopBtns() {
        return topBtns;
    }

    public int getBottomBtns() {
        return bottomBtns;
    }

    public int getLeftBtns() {
        return leftBtns;
    }

    public int getRightBtns() {
        return rightBtns;
    }

    public int getCustomBtns() {
        return customBtns;
    }
}
