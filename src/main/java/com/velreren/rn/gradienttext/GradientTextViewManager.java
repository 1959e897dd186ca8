/*
 * Exposes the gradient text view to React Native as QYRNGradientTextView, reusing the stock text
 * manager. Gradient props are passed straight to the view's setters. Two steps go beyond
 * forwarding. A changed allowFontScaling value is re-sent as a view update through the UI
 * implementation on the native modules queue thread. After every prop batch, the view's cached
 * gradient is cleared so the next draw rebuilds it from the new text and values.
 */
package com.velreren.rn.gradienttext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;

/**
 * @description gradient react manager
 */
@ReactModule(name = GradientTextViewManager.REACT_CLASS)
public class GradientTextViewManager extends ReactTextViewManager {

    public static final String REACT_CLASS = "QYRNGradientTextView";

    @Override
    public GradientTextView createViewInstance(ThemedReactContext context) {
        return new GradientTextView(context);
    }

    @ReactProp(name = "gradientStartX")
    public void setGradientStartX(GradientTextView view, float gradientStartX) {
        view.setGradientStartX(gradientStartX);
    }

    @ReactProp(name = "gradientStartY")
    public void setGradientStartY(GradientTextView view, float gradientStartY) {
        view.setGradientStartY(gradientStartY);
    }

    @ReactProp(name = "gradientStopX")
    public void setGradientStopX(GradientTextView view, float gradientStopX) {
        view.setGradientStopX(gradientStopX);
    }

    @ReactProp(name = "gradientStopY")
    public void setGradientStopY(GradientTextView view, float gradientStopY) {
        view.setGradientStopY(gradientStopY);
    }

    @ReactProp(name = "gradientStartColor")
    public void setGradientStartColor(GradientTextView view, int gradientStartColor) {
        view.setGradientStartColor(gradientStartColor);
    }

    @ReactProp(name = "gradientStopColor")
    public void setGradientStopColor(GradientTextView view, int gradientStopColor) {
        view.setGradientStopColor(gradientStopColor);
    }

    @ReactProp(name= "text")
    public void setText(GradientTextView view, String text) {
        // Sets the string directly on the view. The gradient, which was built from the old text
        // width, is cleared afterwards in onAfterUpdateTransaction.
        view.setText(text);
    }

    @ReactProp(name = "allowFontScaling")
    public void setAllowFontScaling(GradientTextView view, boolean allowFontScaling) {
        // Only a change is pushed. The view field is updated before the update is queued, so if
        // the same value comes back through this setter, it stops here instead of queuing again.
        if (allowFontScaling != view.allowFontScaling) {
            view.allowFontScaling = allowFontScaling;
            // The id and map are captured as finals because the runnable runs later on another
            // thread.
            final int id = view.getId();

            // Push the new prop to the view through UIImplementation on the native modules queue thread
            final ReactContext context = (ReactContext) view.getContext();
            final UIImplementation uiImplementation = context.getNativeModule(UIManagerModule.class).getUIImplementation();

            final WritableMap map = Arguments.createMap();
            map.putBoolean("allowFontScaling", allowFontScaling);

            // updateView runs on the native modules queue thread instead of the calling thread.
            context.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        uiImplementation.updateView(id, REACT_CLASS, map);
                    }catch (IllegalViewOperationException e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onAfterUpdateTransaction(ReactTextView view) {
        super.onAfterUpdateTransaction(view);
        // The base method accepts any ReactTextView, so only gradient views have a cache to clear.
        if (view instanceof GradientTextView) {
            ((GradientTextView)view).clearGradient();
        }
        // Runs after the clear so the text view applies its own pending update with the new props.
        view.updateView();

    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
