/*
 * Adds a timed two-stage hook to HeaderOutLoading. onStatusChanged first lets the parent scale the
 * animation, then sorts the pull into three bands bounded by minPullHeight and maxPullHeight and
 * calls onFirstStage or onSecondStage, both empty here. A DelayedRefreshTask posted on a handler
 * shared by all instances sets timeoutReached after defineTime. That lets the deepest band call
 * onSecondStage at the next update, or the task calls it itself when the pull is already there.
 * onReset clears the stage flags.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import app.display.DensityUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class HeaderOutLoadingWithIView extends HeaderOutLoading
{
    private int minPullHeight;
    private int maxPullHeight;
    private boolean reachedThreshold;
    /**
     * Shared by every instance; each instance posts its own task object.
     */
    private static final Handler handler = new Handler();
    private boolean timeoutReached;
    /**
     * Milliseconds between a fresh move and the timeout, 100 by default.
     */
    private long defineTime;
    private boolean triggered;
    private boolean shown;
    private DelayedRefreshTask timeoutTask;

    public HeaderOutLoadingWithIView(final Context context) {
        super(context);
        this.timeoutReached = false;
        this.defineTime = 100L;
        this.triggered = false;
        this.shown = false;
        this.timeoutTask = new DelayedRefreshTask(this);
        this.initThresholds(context);
    }

    private void initThresholds(final Context context) {
        this.minPullHeight = DensityUtils.dpToPx(context, 57.0f);
        final int dpToPx = DensityUtils.dpToPx(context, 90.0f);
        // Caps the upper threshold at 300 pixels whatever the density; if 90 dp converts to 360
        // pixels, maxPullHeight is 300.
        this.maxPullHeight = Math.min(dpToPx, 300);
    }

    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
    }

    @Override
    public void onStatusChanged(final boolean isUnderTouch, final PtrAbstractLayout.PtrStatus ptrStatus) {
        super.onStatusChanged(isUnderTouch, ptrStatus);
        if (this.ptrIndicator.isJustMoved()) {
            // Posted again on every fresh move, so several copies may be queued; whichever runs
            // first sets the flag.
            HeaderOutLoadingWithIView.handler.postDelayed(this.timeoutTask, this.defineTime);
        }
        final int currentPos = this.ptrIndicator.getCurrentPosition();
        if (currentPos < this.minPullHeight) {
            this.reachedThreshold = false;
        }
        else if (currentPos < this.maxPullHeight) {
            this.onFirstStage();
            this.reachedThreshold = false;
        }
        else {
            // Before the timeout the deepest band still reports the first stage; once the task
            // fires it calls onSecondStage itself, because reachedThreshold is set true below.
            if (this.timeoutReached) {
                this.onSecondStage();
            }
            else {
                this.onFirstStage();
            }
            this.reachedThreshold = true;
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        this.timeoutReached = false;
        this.triggered = false;
        this.shown = false;
    }

    public void onFirstStage() {
    }

    public void onSecondStage() {
    }

    public void setDefineTime(final long defineTime) {
        this.defineTime = defineTime;
    }

    public void setRefreshIViewListener(final HeaderIViewWithSkin.RefreshIViewListener refreshIViewListener) {
    }

    public HeaderOutLoadingWithIView(final Context context, final AttributeSet set) {
        super(context, set);
        this.timeoutReached = false;
        this.defineTime = 100L;
        this.triggered = false;
        this.shown = false;
        this.timeoutTask = new DelayedRefreshTask(this);
        this.initThresholds(context);
    }

    public HeaderOutLoadingWithIView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.timeoutReached = false;
        this.defineTime = 100L;
        this.triggered = false;
        this.shown = false;
        this.timeoutTask = new DelayedRefreshTask(this);
        this.initThresholds(context);
    }

    /**
     * Holds the header weakly so a queued task does not keep it alive, and skips everything once
     * it has been collected.
     */
    static class DelayedRefreshTask implements Runnable
    {
        private final WeakReference<HeaderOutLoadingWithIView> viewRef;

        DelayedRefreshTask(final HeaderOutLoadingWithIView referent) {
            this.viewRef = new WeakReference<HeaderOutLoadingWithIView>(referent);
        }

        @Override
        public void run() {
            final HeaderOutLoadingWithIView headerOutLoadingWithIView = this.viewRef.get();
            if (headerOutLoadingWithIView != null) {
                headerOutLoadingWithIView.timeoutReached = true;
                if (headerOutLoadingWithIView.reachedThreshold) {
                    headerOutLoadingWithIView.onSecondStage();
                }
            }
        }
    }
}
