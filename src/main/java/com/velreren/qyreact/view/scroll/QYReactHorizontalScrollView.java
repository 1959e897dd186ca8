/*
 * Extends the React Native horizontal scroll view so that each fling's starting velocity is
 * divided by a whole-number factor, which slows flings down. The factor starts at 1, which leaves
 * flings unchanged.
 */
package com.velreren.qyreact.view.scroll;

import android.content.Context;

import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;

public class QYReactHorizontalScrollView extends ReactHorizontalScrollView {

    private int velocity = 1;

    public QYReactHorizontalScrollView(Context context) {
        super(context);
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }

    public QYReactHorizontalScrollView(Context context, FpsListener fpsListener) {
        super(context, fpsListener);
    }

    @Override
    public void fling(int velocityY) {
        // Integer division truncates, so with a factor of 3 a fling of 1000 becomes 333.
        super.fling(velocityY / velocity);
    }
}
