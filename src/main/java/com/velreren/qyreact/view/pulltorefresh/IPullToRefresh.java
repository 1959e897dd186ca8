package com.velreren.qyreact.view.pulltorefresh;

/** A header or footer of PullToRefreshLayout: it hears the pull states and the pull distance. */
public interface IPullToRefresh {
    void onStateIdle();

    void onStateReady();

    void onStateRefreshing();

    void onStateComplete();

    void onPullProgress(float percent);
}
