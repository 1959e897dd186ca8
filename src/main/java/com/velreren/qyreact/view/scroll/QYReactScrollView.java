/*
 * Vertical counterpart of the horizontal view: a React Native scroll view that divides each fling
 * velocity by a factor, which defaults to 1.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollView;

public class QYReactScrollView extends ReactScrollView {
    private int velocity = 1;

    public QYReactScrollView(ReactContext context, FpsListener fpsListener) {
        super(context, fpsListener);
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }

    @Override
    public void fling(int velocityY) {
        // Truncating division: with a factor of 2, a velocity of 1501 becomes 750.
        super.fling(velocityY / velocity);
    }

}
