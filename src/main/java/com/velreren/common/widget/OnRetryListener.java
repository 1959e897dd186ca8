package com.velreren.common.widget;

/** Called when the user taps the failed view of a StateView to load again. */
public interface OnRetryListener {
    void onRetry();
}
