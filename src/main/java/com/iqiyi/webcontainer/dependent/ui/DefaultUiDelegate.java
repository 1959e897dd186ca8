package com.iqiyi.webcontainer.dependent.ui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.webcontainer.dependent.QYWebUiDelegate;
import com.iqiyi.webcontainer.webview.UiDelegateCallback;

import org.velreren.basecore.widget.EmptyView;

/** The panel's own empty page: the network-error view, hidden until a load fails. */
public class DefaultUiDelegate implements QYWebUiDelegate {
    protected Activity activity;
    private EmptyView emptyView;
    private UiDelegateCallback callback;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void initViews() {
        emptyView = new EmptyView(activity);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public void setCallback(UiDelegateCallback callback) {
        this.callback = callback;
    }

    public UiDelegateCallback getCallback() {
        return callback;
    }

    /** The empty page's click reloads the page itself; no more is asked of the host. */
    @Override
    public RetryListener getRetryListener() {
        return null;
    }
}
