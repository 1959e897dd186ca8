package com.velreren.zt.live.player.bottomtip.info;

import com.velreren.zt.live.player.bottomtip.content.BottomTipContent;

/** A tip at the bottom of the video: where it shows (its type), what shows it, and for how long. */
public abstract class TipInfo {
    public static final int TYPE_FLOAT = 10;
    public static final int TYPE_BOTTOM = 11;
    public static final int TYPE_CUSTOM = 12;

    public abstract int getType();

    public abstract BottomTipContent getContent();

    /** How long the tip shows, in ms; zero or less keeps it until it is hidden. */
    public long getDuration() {
        return 0L;
    }
}
