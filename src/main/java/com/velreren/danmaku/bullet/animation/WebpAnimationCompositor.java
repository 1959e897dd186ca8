package com.velreren.danmaku.bullet.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * Renders the frames of an animated sequence one by one into bitmaps. A frame is drawn over the
 * frame before it (taken from the provider when it was already rendered), so frames that only
 * hold the changed part come out whole.
 */
public class WebpAnimationCompositor {

    public interface CachedFrameProvider {
        Bitmap getCachedBitmap(int frameNo);
    }

    private final AnimatedSequence mSequence;
    private final CachedFrameProvider mProvider;

    public WebpAnimationCompositor(AnimatedSequence sequence, CachedFrameProvider provider) {
        mSequence = sequence;
        mProvider = provider;
    }

    /**
     * Draws frame frameNo into bitmap; how long the frame shows, in ms.
     */
    public long renderFrame(int frameNo, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Bitmap previous = frameNo > 0 && mProvider != null ? mProvider.getCachedBitmap(frameNo - 1) : null;
        if (previous != null && !previous.isRecycled()) {
            canvas.drawBitmap(previous, 0, 0, null);
        }
        return mSequence.drawFrame(canvas, frameNo);
    }
}
