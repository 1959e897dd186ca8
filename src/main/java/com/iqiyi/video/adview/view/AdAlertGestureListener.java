/*
 * Detects a horizontal zigzag drag from a GestureDetector's scroll callbacks. The swipe must move
 * right past swipeThreshold from its anchor, turn left and pass the threshold from the new anchor,
 * then turn right, and so on. onScroll drives a small state machine in zigZagState, while anchorX,
 * lastX and the rightReached/leftReached latches carry position across calls, and each first
 * crossing of the left threshold adds to zigzagCount. Drifting more than 50 pixels vertically from
 * the down event sets FAILED, and no branch moves the state out of FAILED. Every call still
 * returns the superclass result, so the listener never consumes the scroll.
 */
package com.iqiyi.video.adview.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class AdAlertGestureListener extends GestureDetector.SimpleOnGestureListener {
    private float anchorX;
    private View view;
    private float swipeThreshold = 100f;
    private float lastX;
    private int zigzagCount;
    private ZigZagState zigZagState = ZigZagState.UNSET;
    private boolean leftReached, rightReached;

    /**
     * The threshold is a third of the anchor view's width, capped at 100 px: width 240 gives 80. A
     * null view or one not yet laid out (width 0) keeps 100.
     */
    AdAlertGestureListener(View anchorView) {
        if (anchorView != null) {
            if (anchorView.getWidth() > 0) {
                swipeThreshold = Math.min(100f, anchorView.getWidth() / 3f);
            }
        }
        this.view = anchorView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (zigZagState == ZigZagState.FINISHED) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        // e1 is the gesture's down event, so this measures total vertical drift since the finger
        // went down, not per-step movement.
        if (exceedsVerticalSlop(e1.getY(), e2.getY())) {
            zigZagState = ZigZagState.FAILED;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        switch (zigZagState) {
            case UNSET:
                // The first scroll fixes the anchor at the down position. The state becomes
                // GOING_RIGHT only once the finger is right of it; otherwise it stays UNSET and
                // retries on the next call.
                anchorX = e1.getX();
                beginRightward(e2.getX());
                break;
            case GOING_RIGHT:
                turnLeft(e2.getX());
                break;
            case GOING_LEFT:
                turnRight(e2.getX());
                break;
            default:
                break;
        }
        // Saved after the transition checks, so isMovingLeft and isMovingRight compare against the
        // previous callback's position.
        lastX = e2.getX();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    private boolean exceedsVerticalSlop(float lastY, float currentY) {
        return Math.abs(currentY - lastY) > 50;
    }

    private void beginRightward(float currentX) {
        if (currentX > anchorX) {
            zigZagState = ZigZagState.GOING_RIGHT;
        }
    }

    private void turnLeft(float currentX) {
        // 先到达右侧阈值并向左移动, 只有满足此2个条件才回头
        if (reachedRightThreshold(currentX) && isMovingLeft(currentX)) {
            zigZagState = ZigZagState.GOING_LEFT;
            anchorX = currentX;
        }
    }

    private void turnRight(float currentX) {
        // 先到达左侧阈值并向右移动, 只有满足此2个条件才回头
        if (reachedLeftThreshold(currentX) && isMovingRight(currentX)) {
            zigZagState = ZigZagState.GOING_RIGHT;
            anchorX = currentX;
        }
    }

    private void countZigzag() {
        ++zigzagCount;
        if (zigzagCount >= 4) {
            zigZagState = ZigZagState.FINISHED;
        }
    }

    /**
     * Latched: once crossed, it keeps returning true until the left threshold is reached, so the
     * turn happens whenever the finger later reverses. Example: anchor 10 and threshold 80 make x
     * 90 the crossing point.
     */
    private boolean reachedRightThreshold(float currentX) {
        if (rightReached) {
            return true;
        }
        if (currentX >= anchorX + swipeThreshold) {
            leftReached = false;
            rightReached = true;
            return true;
        }
        return false;
    }

    /**
     * Only this crossing calls countZigzag, and the leftReached latch makes it count once per left
     * swing. The fourth crossing sets FINISHED.
     */
    private boolean reachedLeftThreshold(float currentX) {
        if (leftReached) {
            return true;
        }
        if (currentX <= anchorX - swipeThreshold) {
            rightReached = false;
            leftReached = true;
            countZigzag();
            return true;
        }
        return false;
    }

    private boolean isMovingRight(float currentX) {
        return currentX > lastX;
    }

    private boolean isMovingLeft(float currentX) {
        return currentX < lastX;
    }

    enum ZigZagState {
        UNSET,
        GOING_RIGHT,
        GOING_LEFT,
        FINISHED,
        FAILED,
    }
}
