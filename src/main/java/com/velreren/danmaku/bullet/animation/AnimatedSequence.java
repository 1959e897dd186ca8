/*
 * Base for animated image sequences: it keeps the fixed width, height, frame count and default
 * loop count given at construction, and subclasses supply frame drawing and per-frame info.
 */
package com.velreren.danmaku.bullet.animation;

import android.graphics.Canvas;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;

public abstract class AnimatedSequence {
    private final int mDefaultLoopCount;
    private final int mFrameCount;
    private final int mHeight;
    private final int mWidth;

    /**
     * Argument order is width, height, frame count, then default loop count; all four are final
     * and cannot change afterwards.
     */
    public AnimatedSequence(int i, int i2, int i3, int i4) {
        this.mWidth = i;
        this.mHeight = i2;
        this.mFrameCount = i3;
        this.mDefaultLoopCount = i4;
    }

    public int getDefaultLoopCount() {
        return this.mDefaultLoopCount;
    }

    public int getFrameCount() {
        return this.mFrameCount;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public abstract long drawFrame(Canvas canvas, int i);

    abstract AnimatedDrawableFrameInfo getFrameInfo(int i);
}
