package com.velreren.qyreact.view.pulltorefresh;

import android.view.View;

/**
 * Measures and lays the view out again at its own size: React manages the layout of its views,
 * so a layout requested natively has to be run by hand.
 */
public class LayoutRequestRunnable implements Runnable {
    private final View view;

    public LayoutRequestRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
