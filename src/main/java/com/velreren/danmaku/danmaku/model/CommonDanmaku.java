/*
 * Positions a right-to-left scrolling danmaku from the shared timer. layout decides whether the
 * danmaku is inside its display window and, if so, computes x from the elapsed time and keeps the
 * line y it was given on first showing. getRectAtTime answers the same position for any other time
 * without touching layout state. The edge getters read the x and y that the last layout or setTop
 * stored.
 */
package com.velreren.danmaku.danmaku.model;

/**
 * A danmaku that scrolls from the right edge to the left over its duration: at time t it stands
 * at x = width - (width + paintWidth) * elapsed / duration, on the line layout gave it.
 */
public class CommonDanmaku extends BaseDanmaku {
    protected float x = 0;
    /**
     * Stays -1 until layout or setTop places the danmaku on a line.
     */
    protected float y = -1;
    protected int mDistance;
    /**
     * One array is reused by getRectAtTime for every call.
     */
    protected float[] RECT = null;
    protected float mStepX;
    protected long mLastTime;

    public CommonDanmaku() {
    }

    public CommonDanmaku(DanmakuParams duration) {
        this.duration = duration;
    }

    @Override
    public int getType() {
        return TYPE_SCROLL_RL;
    }

    @Override
    public void layout(IDisplayer displayer, float positionWidth, float positionHeight) {
        if (mTimer != null) {
            long currMS = mTimer.currMillisecond;
            long deltaDuration = currMS - getActualTime();
            // Visible only strictly inside (0, duration). A duration of 0 or less never passes
            // this test, so such a danmaku is always hidden.
            if (deltaDuration > 0 && deltaDuration < duration.value) {
                this.x = getAccurateLeft(displayer, currMS);
                // y is taken only on first showing, so the line stays fixed while the danmaku
                // scrolls.
                if (!this.isShown()) {
                    this.y = positionHeight;
                    this.setVisibility(true);
                }
                mLastTime = currMS;
                return;
            }
            mLastTime = currMS;
        }
        this.setVisibility(false);
    }

    protected float getAccurateLeft(IDisplayer displayer, long currTime) {
        long elapsedTime = currTime - getActualTime();
        mDistance = (int) (displayer.getWidth() + paintWidth);
        // Example: width 1000, paintWidth 200 and duration 4000 give a distance of 1200 and a step
        // of 0.3 px/ms. At 2000 ms elapsed x = 1000 - 600 = 400, and at 4000 ms x = -200, which
        // puts the right edge exactly at 0.
        mStepX = mDistance / (float) duration.value;
        return displayer.getWidth() - elapsedTime * mStepX;
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long time) {
        if (!isMeasured()) {
            return null;
        }
        float left = getAccurateLeft(displayer, time);
        // The same array is returned each time, so a caller must copy the values before the next
        // call.
        if (RECT == null) {
            RECT = new float[4];
        }
        RECT[0] = left;
        RECT[1] = y;
        RECT[2] = left + paintWidth;
        RECT[3] = y + paintHeight;
        return RECT;
    }

    /**
     * True once the danmaku has wholly left the screen on the left.
     */
    public boolean isMovedOutScreenBorder() {
        // Uses the x from the last layout, not the current time.
        return isShown() && x + paintWidth < 0;
    }

    @Override
    public float getLeft() {
        return x;
    }

    @Override
    public float getTop() {
        return y;
    }

    @Override
    public float getRight() {
        return x + paintWidth;
    }

    @Override
    public float getBottom() {
        return y + paintHeight;
    }

    @Override
    public void setTop(float top) {
        this.y = top;
    }
}
