package com.velreren.zt.live.player.bottomtip.controller;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.bottomtip.info.TipInfo;
import com.velreren.zt.live.player.ui.AbsControllerView;

/**
 * Shows one tip at a time in its container: a new tip replaces the shown one, and a tip with a
 * duration goes away by itself after it.
 */
public abstract class TipController {
    protected final Activity activity;
    protected final AbsControllerView controllerView;
    protected final FrameLayout container;
    protected TipsCallback tipsCallback;
    private TipInfo currentTip;
    private boolean visible = true;
    private float progress;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideTip(currentTip);
        }
    };

    protected TipController(Activity activity, AbsControllerView controllerView, FrameLayout container) {
        this.activity = activity;
        this.controllerView = controllerView;
        this.container = container;
    }

    public void setTipsCallback(TipsCallback tipsCallback) {
        this.tipsCallback = tipsCallback;
    }

    public TipInfo getCurrentTip() {
        return currentTip;
    }

    public void showTip(TipInfo tip) {
        if (container == null || tip == null || !accept(tip)) {
            return;
        }
        container.removeCallbacks(hideRunnable);
        container.removeAllViews();
        currentTip = tip;
        container.addView(tip.getContent().createView(container, tip));
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (tip.getDuration() > 0) {
            container.postDelayed(hideRunnable, tip.getDuration());
        }
    }

    /** Whether this controller shows the tip now; all by default. */
    protected boolean accept(TipInfo tip) {
        return true;
    }

    /** Hides the shown tip: a controller holds one tip, so the one to hide is the shown one. */
    public void hideTip(TipInfo tip) {
        if (container == null || currentTip == null) {
            return;
        }
        container.removeCallbacks(hideRunnable);
        container.removeAllViews();
        container.setVisibility(View.GONE);
        currentTip = null;
    }

    public void reset() {
        hideTip(currentTip);
    }

    public void release() {
        reset();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (container != null && currentTip != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The trial's progress, 0 to 1, that the shown tip tells. */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public void onScreenModeChanged(ScreenMode mode, int width, int height) {
    }
}
