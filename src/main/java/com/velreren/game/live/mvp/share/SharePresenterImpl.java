package com.velreren.game.live.mvp.share;

import android.app.Activity;

import com.velreren.game.live.data.SNSShareType;
import com.velreren.game.live.data.ZTShareChannel;

/**
 * The share dialog's presenter for the share holders: a share type goes out as the channel of the
 * same name.
 */
public class SharePresenterImpl extends app.share.SharePresenter implements SharePresenter {

    public SharePresenterImpl(ShareView view) {
        super(view);
    }

    @Override
    public void share(SNSShareType type, Activity activity) {
        share(ZTShareChannel.valueOf(type.name()), activity);
    }
}
