package com.iqiyi.video.qyplayersdk.player;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.action.ActionParams;
import com.iqiyi.video.qyplayersdk.player.state.QYPlayerState;

/**
 * What the player offers its ad views: player actions by code (1 back, 2 play, 3 pause, 8 switch
 * screen), mute and volume, what is playing, the activity it plays in and its state. The player
 * that shows the ad views hands it in.
 */
public interface AdInvoker {
    /** True when the player carried the action out. */
    boolean invokeAction(int action, ActionParams params);

    /** True when the player took the mute request; isClick tells a user's tap. */
    boolean requestMute(boolean mute, boolean isClick);

    void setVolumeEnabled(boolean enabled);

    PlayerInfo getPlayerInfo();

    Activity getActivity();

    QYPlayerState getCurrentState();
}
