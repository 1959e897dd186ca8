package com.velreren.qyreact.container.activity;

/**
 * An activity that shows a React page's loading itself: the event module asks it to show or hide
 * it, instead of posting the request to the page's view.
 */
public interface RnContainerActivity {

    void showLoading();

    void hideLoading();
}
