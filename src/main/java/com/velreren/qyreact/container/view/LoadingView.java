/*
 * Inflates a loading layout into this frame, then drives the Lottie animation and footer view
 * found in it.
 */
package com.velreren.qyreact.container.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.qyreact.R;

public class LoadingView extends FrameLayout {

    View footerView;
    LottieAnimationView loadingAnimation;

    public LoadingView(Context context) {
        super(context);

        inflate(context, R.layout.main_loading_view, this);
        footerView = findViewById(R.id.lab_footer);
        loadingAnimation = findViewById(R.id.lab_footer_circle_loading);
    }

    /**
     * Colours only the footer's background; the animation is left as it is.
     */
    public void setLoadingColor(int c){
        footerView.setBackgroundColor(c);
    }

    public void startLoading() {
        // The isAnimating check stops repeated calls from calling playAnimation again while it is
        // already running.
        if (loadingAnimation != null && !loadingAnimation.isAnimating()) {
            loadingAnimation.playAnimation();
        }
    }

    public void stopLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
            // Hidden here and never made visible again by startLoading, so a later start plays out
            // of sight.
            loadingAnimation.setVisibility(GONE);
        }
    }
}
