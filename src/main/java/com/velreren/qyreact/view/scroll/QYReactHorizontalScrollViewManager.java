/*
 * Registers the slowed horizontal scroll view with React Native under the JavaScript name
 * QYHorizontalScrollView. Each instance gets the FPS listener passed to the constructor, or null
 * from the no-argument constructor, and the velocity prop becomes the view's fling divisor.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;

@ReactModule(name = QYReactHorizontalScrollViewManager.REACT_CLASS)
public class QYReactHorizontalScrollViewManager extends ReactHorizontalScrollViewManager {

    protected static final String REACT_CLASS = "QYHorizontalScrollView";
    private FpsListener mFpsListener = null;


    public QYReactHorizontalScrollViewManager(FpsListener fpsListener) {
        mFpsListener = fpsListener;
    }

    public QYReactHorizontalScrollViewManager() {
        this(null);
    }

    @Override
    public QYReactHorizontalScrollView createViewInstance(ThemedReactContext context) {
        return new QYReactHorizontalScrollView(context, mFpsListener);
    }

    @ReactProp(name = "velocity")
    public void setVelocity(QYReactHorizontalScrollView view, int velocity) {
        // Values below 1 are ignored, so a prop of 0 or a negative number keeps the current
        // divisor (1 by default) and never reaches the division in fling.
        if (velocity >= 1) {
            view.setVelocity(velocity);
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


}
