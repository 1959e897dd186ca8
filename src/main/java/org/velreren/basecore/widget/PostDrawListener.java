package org.velreren.basecore.widget;

import android.graphics.Canvas;

/** Told after OuterFrameTextView has drawn itself, to draw on top of it. */
public interface PostDrawListener {
    void onPostDraw(Canvas canvas);
}
