package com.velreren.qyreact.container.activity;

/** An activity that hosts a React page and is told when the page's loading ends or fails. */
public interface ReactActivityCallback {

    void dismissLoading();

    void showErrorPage();

    /** The page's loading view went away (the page drew its first view). */
    default void onLoadingHidden() {
    }
}
