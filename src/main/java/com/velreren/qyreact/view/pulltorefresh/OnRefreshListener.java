package com.velreren.qyreact.view.pulltorefresh;

/** Told when a refresh ("refresh" from the header) or a load ("loadMore" from the footer) starts. */
public interface OnRefreshListener {
    void onRefresh(String type);
}
