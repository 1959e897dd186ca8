/*
 * Lists the view's layout modes, each with a fixed integer code returned by getValue. isFullScreen
 * is true only for LANDSCAPE and PORTRAIT_FULL, so PIP and UNKNOWN count as neither portrait nor
 * fullscreen.
 */
package com.velreren.zt.live.player;

public enum ScreenMode {
    UNKNOWN(0),
    PORTRAIT(1),
    LANDSCAPE(2),
    PORTRAIT_FULL(3),
    PIP(4);

    private int mType = 0;

    private ScreenMode(int type) {
        mType = type;
    }

    public int getValue() {
        return mType;
    }

    public boolean isLandscape() {
        return this == LANDSCAPE;
    }

    public boolean isPortrait() {
        return this == PORTRAIT;
    }

    public boolean isPortraitFull() {
        return this == PORTRAIT_FULL;
    }

    public boolean isFullScreen() {
        return isLandscape() || isPortraitFull();
    }

    public boolean isPIP() {
        return this == PIP;
    }
}
