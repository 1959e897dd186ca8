/*
 * Pinch gesture listener that zooms the live show's local renderer. It multiplies the owner's
 * stored scale by each gesture step and keeps the result between 1 and 3. It calls
 * zoomLocalRenderer only when the scale has moved far enough from the last applied value. The
 * renderer is redrawn on every event.
 */
package com.renvaza.api;

import android.view.ScaleGestureDetector;

class RTCLiveShowManager$ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final RTCLiveShowManager this$0;

    private RTCLiveShowManager$ScaleListener(RTCLiveShowManager rTCLiveShowManager) {
        this.this$0 = rTCLiveShowManager;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        this.this$0.mScaleFactor = this.this$0.mScaleFactor * detector.getScaleFactor();
        // After this and the clamp below, the scale always ends up between 1 and 3.
        this.this$0.mScaleFactor = Math.max(0.1f, Math.min(this.this$0.mScaleFactor, 5.0f));
        if (this.this$0.mScaleFactor < 1.0f) {
            this.this$0.mScaleFactor = 1.0f;
        } else if (this.this$0.mScaleFactor > 3.0f) {
            this.this$0.mScaleFactor = 3.0f;
        }
        // Only zoom on steps of 0.2, or when shrinking back to the unzoomed factor
        if (!(Math.abs(this.this$0.mScaleFactor - this.this$0.mLastScaleFactor) >= 0.2d)) {
            // A scale within 1e-5 of 1 reached while the fingers close (step below 1) falls
            // through and is applied as exactly 1. Any other small change only redraws.
            if (!(Math.abs(this.this$0.mScaleFactor - 1.0f) < 1.0E-5d) || !(detector.getScaleFactor() < 1.0f)) {
                this.this$0.localStreamRenderer.invalidate();
                return true;
            }
            this.this$0.mScaleFactor = 1.0f;
        }
        // The zoom level is 30 per unit of scale above 1. For example, 1.25 gives (int) 7.5 = 7,
        // 2.0 gives 30 and 3.0 gives 60.
        this.this$0.zoomLocalRenderer((int) ((this.this$0.mScaleFactor - 1.0f) * 30));
        // Later thresholds are measured from this applied scale, not from the gesture's start.
        this.this$0.mLastScaleFactor = this.this$0.mScaleFactor;
        this.this$0.localStreamRenderer.invalidate();
        return true;
    }
}
