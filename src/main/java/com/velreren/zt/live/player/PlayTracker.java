package com.velreren.zt.live.player;

import android.content.Context;

import com.velreren.zt.live.base.log.Log;

/** Records where the viewer was in the stream, and in which screen mode, when playback or the mode changed. */
public final class PlayTracker {
    private static final PlayTracker INSTANCE = new PlayTracker();

    private long lastPosition = -1;
    private String lastScreenMode;

    private PlayTracker() {
    }

    public static PlayTracker getInstance() {
        return INSTANCE;
    }

    public void track(Context context, long position, String screenMode) {
        lastPosition = position;
        lastScreenMode = screenMode;
        Log.info("PlayTracker", "position " + position + " in " + screenMode);
    }
}
