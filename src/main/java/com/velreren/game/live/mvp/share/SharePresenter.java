package com.velreren.game.live.mvp.share;

import android.app.Activity;

import com.velreren.game.live.data.SNSShareType;

import app.share.ShareContract;

/**
 * One share request for the chosen channel, named either by its share type or by its channel.
 */
public interface SharePresenter extends ShareContract {

    void share(SNSShareType type, Activity activity);
}
