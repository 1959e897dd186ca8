/*
 * Turns a tap on any of the six share buttons into a ZTShareChannel and hands it, with the
 * Activity, to the SharePresenterImpl created in the constructor. It also serves as that
 * presenter's ShareView: errors and messages show as toasts, and the loading state goes to the
 * Activity. The Activity is held weakly, so a tap that arrives after it has been collected is
 * dropped, and so is a loading update.
 */
package com.velreren.game.live.share;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.request.AppContextHolder;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.data.ZTShareChannel;
import com.velreren.game.live.mvp.share.SharePresenter;
import com.velreren.game.live.mvp.share.SharePresenterImpl;
import com.velreren.game.live.mvp.share.ShareView;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.SNSShareLocation;

import java.lang.ref.WeakReference;

public class ZTShareViewHolder implements ShareView {
    private SharePresenter presenter;
    private WeakReference<Activity> activityRef;
    private ShareCallback callback;

    public ZTShareViewHolder(View itemView, Activity activity, SNSShareLocation location) {
        ButterKnife.bind(this, itemView);
        setPresenter(new SharePresenterImpl(this));
        // Held weakly so this holder does not keep the Activity alive; each use checks get() for
        // null first.
        activityRef = new WeakReference<>(activity);
    }

    public void setPresenter(SharePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @OnClick({R.id.share_wechat_btn, R.id.share_timeline_btn, R.id.share_qq_btn, R.id.share_qzone_btn, R.id.share_weibo_btn, R.id.share_copy_link_btn})
    void onClickShareButton(View view) {
        // The callback fires before the Activity check, so the owning dialog closes even when the
        // share is then skipped.
        if (callback != null) {
            callback.onShareClick();
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Starts as the first channel; an id outside the six cases would keep it, though clicks
        // are bound only to these six ids.
        ZTShareChannel type = ZTShareChannel.TYPE_WECHAT;
        switch (view.getId()) {
            case R.id.share_wechat_btn:
                type = ZTShareChannel.TYPE_WECHAT;
                break;
            case R.id.share_timeline_btn:
                type = ZTShareChannel.TYPE_TIMELINE;
                break;
            case R.id.share_qq_btn:
                type = ZTShareChannel.TYPE_QQ;
                break;
            case R.id.share_qzone_btn:
                type = ZTShareChannel.TYPE_QZONE;
                break;
            case R.id.share_weibo_btn:
                type = ZTShareChannel.TYPE_WEIBO;
                break;
            case R.id.share_copy_link_btn:
                type = ZTShareChannel.TYPE_COPY_LINK;
                break;
        }
        presenter.share(type, activity);
    }

    @Override
    public void showDefaultError() {
        showMessage(AppContextHolder.getContext().getString(R.string.message_default_error));
    }

    @Override
    public void setLoadingIndicator(boolean bActive) {
        // The Activity must be a BaseActivity, or the cast throws ClassCastException.
        if (activityRef.get() != null) {
            ((BaseActivity) activityRef.get()).setLoadingIndicator(bActive);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(AppContextHolder.getContext(), message);
    }

}
