/*
 * Turns pinch gestures into zoom steps for the local renderer, keeping the running factor in the
 * manager's mScaleFactor and the last applied factor in mLastScaleFactor.
 */
package com.renvaza.api;

import android.view.ScaleGestureDetector;

class RTCGroupCallManager$ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final RTCGroupCallManager manager;

    private RTCGroupCallManager$ScaleListener(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        manager.mScaleFactor *= detector.getScaleFactor();

        // Don't let the object get too small or too large.
        manager.mScaleFactor = Math.max(0.1f, Math.min(manager.mScaleFactor, 5.0f));

        if (manager.mScaleFactor < 1.0f) {
            manager.mScaleFactor = 1.0f;
        } else if (manager.mScaleFactor > 3.0f) {
            manager.mScaleFactor = 3.0f;
        }

        // A step is sent only when the factor has moved at least 0.2 from the last applied value;
        // the cast truncates before multiplying, e.g. 2.5 gives (int) 1.5 × 30 = 30.
        if (Math.abs(manager.mScaleFactor - manager.mLastScaleFactor) >= 0.2) {
            manager.zoomLocalRenderer((int) (manager.mScaleFactor - 1) * 30);

            manager.mLastScaleFactor = manager.mScaleFactor;
        } else if (Math.abs(manager.mScaleFactor - 1.0f) < 1e-5 && detector.getScaleFactor() < 1.0f) {
            // pinching in back to 1x resets the zoom even below the step threshold
            manager.mScaleFactor = 1.0f;
            manager.zoomLocalRenderer((int) (manager.mScaleFactor - 1) * 30);

            manager.mLastScaleFactor = manager.mScaleFactor;
        }
        manager.localStreamRenderer.invalidate();
        // Returning true makes the detector restart its factor from this event.
        return true;
    }
}
