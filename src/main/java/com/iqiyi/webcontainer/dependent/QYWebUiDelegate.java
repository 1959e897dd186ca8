package com.iqiyi.webcontainer.dependent;

import android.view.View;

import com.iqiyi.webcontainer.webview.UiDelegateCallback;

/** The views that a panel takes from its host: the page shown when a load fails. */
public interface QYWebUiDelegate {

    /** Told when the user asks the failed page to load again. */
    interface RetryListener {
        void onRetry();
    }

    View getEmptyView();

    void setCallback(UiDelegateCallback callback);

    RetryListener getRetryListener();
}
