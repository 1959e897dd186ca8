package com.velreren.zt.live.player.api;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

/**
 * Makes the players of one player implementation.
 */
public interface PlayerFactory {
    void init(Application context);

    LivePlayer createPlayer(Activity activity, ViewGroup playerParent, int defaultScaleType);
}
