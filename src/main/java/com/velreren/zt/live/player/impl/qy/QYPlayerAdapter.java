/*
 * Player factory: init prepares the global context, and each createPlayer call builds a new
 * QYLivePlayer, passing the activity, parent view and default scale type through unchanged.
 */
package com.velreren.zt.live.player.impl.qy;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.api.PlayerFactory;

@Keep
public class QYPlayerAdapter implements PlayerFactory {

    @Override
    public void init(Application context) {
        QYEnvironInitor.init(context);
    }

    @Override
    public LivePlayer createPlayer(Activity activity, ViewGroup playerParent, int defaultScaleType) {
        return new QYLivePlayer(activity, playerParent, defaultScaleType);
    }
}
