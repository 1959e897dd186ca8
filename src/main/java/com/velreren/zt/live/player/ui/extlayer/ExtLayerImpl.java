/*
 * Wraps an app layout in a FrameLayout that is built only on the first createView call and
 * returned on every later call. The parent must be set before that first call, because the frame
 * is added to the parent only when it is built. setVisible does nothing until the frame exists.
 * release takes the frame off its parent and drops it, so the next createView builds and inflates
 * a new one.
 */
package com.velreren.zt.live.player.ui.extlayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.ScreenModeListener;

/** An app layout (none for layout id 0) in a frame of its own, told of the screen mode through its listener. */
public class ExtLayerImpl implements ExtLayer {
    private final int layoutId;
    private final boolean fullScreen;
    private final ScreenModeListener listener;
    private ViewGroup parent;
    private FrameLayout frame;

    public ExtLayerImpl(int layoutId, boolean fullScreen, ScreenModeListener listener) {
        this.layoutId = layoutId;
        this.fullScreen = fullScreen;
        this.listener = listener;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public View createView(Activity activity) {
        // Building the frame once keeps repeated calls from inflating the layout or adding it to
        // the parent a second time.
        if (frame == null) {
            frame = new FrameLayout(activity);
            if (layoutId != 0) {
                // attachToRoot true puts the inflated views straight inside the frame.
                LayoutInflater.from(activity).inflate(layoutId, frame, true);
            }
            // With no parent set, the frame is built but not attached, and later createView calls
            // skip this step because the frame already exists.
            if (parent != null) {
                parent.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return frame;
    }

    @Override
    public void onScreenModeChanged(ScreenMode screenMode, int width, int height) {
        if (listener != null) {
            listener.onScreenModeChanged(screenMode, width, height);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (frame != null) {
            // GONE rather than INVISIBLE, so a hidden layer takes no space in its parent.
            frame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void release() {
        if (frame != null && parent != null) {
            parent.removeView(frame);
        }
        // The frame is dropped even when there was no parent to remove it from, so the next
        // createView always inflates afresh.
        frame = null;
    }
}
