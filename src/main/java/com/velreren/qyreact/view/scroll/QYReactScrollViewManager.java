/*
 * Registers the slowed vertical scroll view with React Native as QYScrollView. It builds each view
 * with the stored FPS listener, which may be null, and maps the velocity prop to the view's fling
 * divisor.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollViewManager;

@ReactModule(name = QYReactScrollViewManager.REACT_CLASS)
public class QYReactScrollViewManager extends ReactScrollViewManager {

    protected static final String REACT_CLASS = "QYScrollView";
    private FpsListener mFpsListener = null;


    public QYReactScrollViewManager(FpsListener fpsListener) {
        mFpsListener = fpsListener;
    }

    public QYReactScrollViewManager() {
        this(null);
    }

    @Override
    public QYReactScrollView createViewInstance(ThemedReactContext context) {
        return new QYReactScrollView(context, mFpsListener);
    }

    @ReactProp(name = "velocity")
    public void setVelocity(QYReactScrollView view, int velocity) {
        // Only values of 1 or more are passed on, so a zero or negative prop leaves the existing
        // divisor and the division in fling always has a nonzero divisor.
        if (velocity >= 1) {
            view.setVelocity(velocity);
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }



}
