package com.iqiyi.video.qyplayersdk.model;

/**
 * Where the video sits in its view: its top and bottom edges as shares of the view's height
 * (-1 when the player has no such place for it).
 */
public class PlayerInfo2 {
    private final float topRatio;
    private final float bottomRatio;

    public PlayerInfo2(float topRatio, float bottomRatio) {
        this.topRatio = topRatio;
        this.bottomRatio = bottomRatio;
    }

    public float getTopRatio() {
        return topRatio;
    }

    public float getBottomRatio() {
        return bottomRatio;
    }

    /** Where the video's centre sits, as a share of the view's height; -1 when it has no place. */
    public float getTopMarginRatio() {
        return topRatio < 0 || bottomRatio < 0 ? -1f : (topRatio + bottomRatio) / 2f;
    }

    /** The widest video ratio the place takes; -1: no limit. */
    public float getAspectLimit() {
        return -1f;
    }
}
