/*
 * A RelativeLayout whose top margin is set so that its content sits below the status bar, based on
 * orientation, the full-screen flag and the video info. Each configuration change reschedules
 * setBelowStateBar to run 100 ms later with the new configuration. The last raw status-bar offset
 * computed is kept in stateBarHeight and exposed through getStateBarHeight.
 */
package com.renberia.sdk.libproxy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renberia.sdk.IVideoInfo;

public class DanmakuContainerProxyView extends RelativeLayout {

    /**
     * videoInfo and fullScreen are set only by the three-argument constructor; the XML
     * constructors leave them null and false.
     */
    private IVideoInfo videoInfo;
    private boolean fullScreen;
    /**
     * Raw value before convertHeight; in portrait it can be zero or negative, and the full-screen
     * path leaves it unchanged.
     */
    private int stateBarHeight;

    public DanmakuContainerProxyView(Context context, IVideoInfo videoInfo, boolean fullScreen) {
        super(context);
        this.videoInfo = videoInfo;
        this.fullScreen = fullScreen;
    }

    public DanmakuContainerProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuContainerProxyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing when the layout params are not MarginLayoutParams, including when they are
     * null.
     */
    private void applyMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public int getStateBarHeight() {
        return stateBarHeight;
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The captured newConfig is used when the posted task runs, not the configuration current
        // at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBelowStateBar(getContext(), newConfig);
            }
        }, 100);
    }

    public void setBelowStateBar(Context context, Configuration config) {
        if (fullScreen) {
            // Full screen always clears all four margins.
            applyMargins(this, 0, 0, 0, 0);
        } else {
            try {
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (videoInfo != null && videoInfo.isCommonHalf()) {
                        // A context that is not an Activity throws ClassCastException here; the
                        // catch below swallows it and the margins stay as they were.
                        stateBarHeight = DisplayUtils.getStatusBarHeight((Activity)context);
                        applyMargins(this, 0, DisplayUtils.convertHeight(context, stateBarHeight), 0, 0);
                    } else {
                        stateBarHeight = 0;
                        applyMargins(this, 0, 0, 0, 0);
                    }
                } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int heignt = 0;
                    // Stays at {0, 0} without a parent, so the full status-bar height is used.
                    int[] location = new int[2];
                    if(getParent() != null) {
                        ((View)getParent()).getLocationOnScreen(location);
                    }

                    // Example: with a status bar of 60 and the parent's top at y 60, the offset is
                    // 0 and no margin is applied; with the parent at y 0 it is 60 before
                    // conversion.
                    stateBarHeight = DisplayUtils.getStatusBarHeight((Activity)context) - location[1];
                    heignt = DisplayUtils.convertHeight(context, stateBarHeight);

                    if (videoInfo != null && videoInfo.hasCutout(this)){
                        // Replaces the converted value with 45 minus the parent's y, with no
                        // conversion applied.
                        heignt = 45-location[1];
                    }

                    // A result of zero or below resets the top margin to 0.
                    if (heignt > 0) {
                        applyMargins(this, 0, heignt, 0, 0);
                    } else {
                        applyMargins(this, 0, 0, 0, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
