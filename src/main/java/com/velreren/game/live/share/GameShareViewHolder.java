/*
 * Turns clicks on six share buttons into a share of the matching platform type through a share
 * presenter, then records the share with two trackers under this holder's location. The
 * constructor binds the click handler to views in the root, creates a default presenter that
 * reports back through this holder, and keeps the activity only weakly. Loading and message
 * requests from the presenter go to the activity or to toasts on the application context.
 */
package com.velreren.game.live.share;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.request.AppContextHolder;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.data.SNSShareType;
import com.velreren.game.live.mvp.share.SharePresenter;
import com.velreren.game.live.mvp.share.SharePresenterImpl;
import com.velreren.game.live.mvp.share.ShareView;
import com.velreren.game.live.statistics.ShareLocationTracker;
import com.velreren.game.live.statistics.ShareTracker;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.SNSShareLocation;

import java.lang.ref.WeakReference;

public class GameShareViewHolder implements ShareView {

    /**
     * Held weakly so the holder does not keep the activity alive; each use checks for null.
     */
    private WeakReference<Activity> activityRef;

    private SNSShareLocation location;

    private SharePresenter shareHandler;

    private ShareCallback callback;

    public GameShareViewHolder(View rootView,
            Activity activity, SNSShareLocation location) {
        ButterKnife.bind(this, rootView);
        setShareHandler(new SharePresenterImpl(this));
        activityRef = new WeakReference<>(activity);
        this.location = location;
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // The activity must be a BaseActivity or the cast throws; a collected activity gets no
        // indicator change.
        if (activityRef.get() != null) {
            ((BaseActivity) activityRef.get()).setLoadingIndicator(active);
        }
    }

    /**
     * Replaces the presenter created in the constructor; share calls go to whichever was set last.
     */
    public void setShareHandler(SharePresenter shareHandler) {
        this.shareHandler = shareHandler;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @OnClick({R.id.btn_share_wechat, R.id.btn_share_timeline, R.id.btn_share_qq, R.id.btn_share_qzone, R.id.btn_share_weibo, R.id.btn_share_link})
    void onClickShareButton(View view) {
        // The callback hears every click, even when the activity is already gone and nothing is
        // shared.
        if (callback != null) {
            callback.onClickShareButton();
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // An id outside the switch keeps the TYPE_WECHAT default; e.g. btn_share_qzone yields
        // TYPE_QZONE for both the share and the two tracking calls.
        SNSShareType type = SNSShareType.TYPE_WECHAT;
        switch (view.getId()) {
            case R.id.btn_share_wechat:
                type = SNSShareType.TYPE_WECHAT;
                break;
            case R.id.btn_share_timeline:
                type = SNSShareType.TYPE_TIMELINE;
                break;
            case R.id.btn_share_qq:
                type = SNSShareType.TYPE_QQ;
                break;
            case R.id.btn_share_qzone:
                type = SNSShareType.TYPE_QZONE;
                break;
            case R.id.btn_share_weibo:
                type = SNSShareType.TYPE_WEIBO;
                break;
            case R.id.btn_share_link:
                type = SNSShareType.TYPE_COPY_LINK;
                break;
        }
        shareHandler.share(type, activity);
        // location must be non-null, since both trackers read from it.
        ShareTracker.getInstance().trackShare(location.getValue(), type);
        ShareLocationTracker.INSTANCE.trackShare(location.getLocationString(), type);
    }

    @Override
    public void showMessage(String text) {
        // The application context lets the toast show even after the activity is gone.
        ToastUtils.show(AppContextHolder.getContext(), text);
    }

    @Override
    public void showDefaultError() {
        showMessage(AppContextHolder.getContext().getString(R.string.message_default_error));
    }
}
