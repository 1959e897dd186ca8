package com.iqiyi.video.qyplayersdk.core.view;

import android.view.Surface;

/** Told when the render view's surface comes, changes size, and goes. */
public interface PlayerListener {
    void onSurfaceCreated(Surface surface, int width, int height);

    void onSurfaceChanged(Surface surface, int width, int height);

    void onSurfaceDestroyed(Surface surface);
}
