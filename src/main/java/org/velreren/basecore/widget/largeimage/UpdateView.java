/*
 * Tracks which part of this view is visible within its window and hands that rectangle to
 * subclasses through onVisibleRectChanged. Attaching registers scroll and pre-draw listeners on
 * the view tree, and detaching removes them. Each scroll event runs refreshPosition, which is
 * throttled to one pass per 16 ms. A pass skips work when the view has not moved, computes the
 * visible rectangle clipped to the display frame in window coordinates, and reports it only when
 * it differs from the last reported one. The shown flag is kept as window visibility AND the
 * view's own visibility.
 */
package org.velreren.basecore.widget.largeimage;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Make View auto update its position in window.
 */
public abstract class UpdateView extends View {

    private boolean listenersAttached;
    boolean shown = false;
    boolean windowVisible = false;
    boolean visible = false;
    long lastUpdateTime;
    protected int index;
    final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Called on every scroll in the view tree, not only this view's own scrolls, so
     * refreshPosition must cheaply reject passes where nothing moved.
     */
    final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            refreshPosition(false, false);
        }
    };

    /**
     * Returning true lets each pending draw go ahead unchanged.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            return true;
        }
    };

    public UpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateView(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UpdateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window token is copied on attach and cleared on detach, so the params only carry a
        // token while the view is in a window.
        layoutParams.token = getWindowToken();
        layoutParams.setTitle("SurfaceView");
        visible = getVisibility() == VISIBLE;
        // The flag stops a second attach without a detach in between from registering the same
        // listeners twice.
        if (!listenersAttached) {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnScrollChangedListener(scrollListener);
            observer.addOnPreDrawListener(preDrawListener);
            listenersAttached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listenersAttached) {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.removeOnScrollChangedListener(scrollListener);
            observer.removeOnPreDrawListener(preDrawListener);
            listenersAttached = false;
        }
        // Clearing shown before the final refresh lets that pass see the hidden state before the
        // token is dropped.
        shown = false;
        refreshPosition(false, false);
        layoutParams.token = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = (visibility == VISIBLE);
        // Unlike setVisibility, this path updates shown without requesting a layout.
        shown = windowVisible && visible;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        visible = (visibility == VISIBLE);
        // A layout is requested only when the combined flag flips, for example from hidden to
        // shown once both the window and the view are VISIBLE.
        final boolean newShown = windowVisible && visible;
        if (newShown != shown) {
            requestLayout();
        }
        shown = newShown;
    }

    boolean changed = false;
    int cachedIndex = -1;
    int cachedOffset = -1;
    int[] lastLocation = new int[2];
    int[] currentLocation = new int[2];
    Rect visibleRect = new Rect();
    /**
     * Starts empty, so an empty visible rectangle on the first pass is never reported.
     */
    private Rect lastReportedRect = new Rect();

    /**
     * byLayout and force each bypass the unmoved-location check, but neither bypasses the frozen
     * flag or the 16 ms throttle.
     */
    private void refreshPosition(boolean byLayout, boolean force) {

        if (frozen) {
            return;
        }

        long time = SystemClock.uptimeMillis();
        // Example: with the last update at 90 ms, a call at 100 ms returns here (10 < 16), while a
        // call at 106 ms goes on and records 106.
        if(time - lastUpdateTime < 16) {
            return;
        }
        lastUpdateTime = time;

        getLocationInWindow(currentLocation);
        boolean mustNotifyRectChanged = changed != shown;

        // Returns early only when the view is at the same window position as last time and nothing
        // forces a recompute.
        if(!force && !mustNotifyRectChanged && currentLocation[0] == lastLocation[0]
            && currentLocation[1] == lastLocation[1] && !byLayout) {
            return;
        }

        lastLocation[0] = currentLocation[0];
        lastLocation[1] = currentLocation[1];

        computeVisibleRect(visibleRect);
        // Two different empty rectangles count as no change, so a view that stays off-screen is
        // not reported again.
        if(!lastReportedRect.equals(visibleRect)
                && !(lastReportedRect.isEmpty() && visibleRect.isEmpty())) {
            lastReportedRect.set(visibleRect);
            onVisibleRectChanged(lastReportedRect);
        }
    }

    /**
     * Fills rect with the view's global visible area, clamped to the window's visible display
     * frame and then shifted by the view's own location in the window.
     */
    protected void computeVisibleRect(Rect rect) {

        getGlobalVisibleRect(rect);

        // Each side is clamped separately. Example: global rect (0,-50,500,800) with frame top 24
        // becomes (0,24,500,800).
        getWindowVisibleDisplayFrame(displayFrame);

        if(rect.left < displayFrame.left) {
            rect.left = displayFrame.left;
        }
        if(rect.right > displayFrame.right) {
            rect.right = displayFrame.right;
        }
        if(rect.top < displayFrame.top) {
            rect.top = displayFrame.top;
        }
        if(rect.bottom > displayFrame.bottom) {
            rect.bottom = displayFrame.bottom;
        }

        // Continuing the example with a window location of (0,100), the rect becomes
        // (0,-76,500,700).
        getLocationInWindow(windowLocation);
        rect.left = rect.left - windowLocation[0];
        rect.right = rect.right - windowLocation[0];
        rect.top = rect.top - windowLocation[1];
        rect.bottom = rect.bottom - windowLocation[1];

    }

    /**
     * Receives the view's own lastReportedRect instance, so an implementation that keeps it sees
     * it change on later reports.
     */
    protected abstract void onVisibleRectChanged(Rect rect);

    int[] windowLocation = new int[2];

    private boolean frozen;

    private Rect displayFrame = new Rect();

}
