package com.velreren.live.push.ui.widget.recyclerview;

/**
 * The live-push lists' load-more listener: the common one, telling onBottom() once scrolling
 * settles at the end of the list.
 */
public abstract class OnLoadMoreScrollListener extends com.velreren.common.recyclerview.OnLoadMoreScrollListener
        implements OnScrollToBottomListener {

    @Override
    public void onLoadMore() {
        onBottom();
    }
}
