/*
 * Feeds every touch on the view to a scale gesture detector and returns false, leaving the event
 * unconsumed for the view.
 */
package com.velreren.live.push.impl.qy

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

internal class ScaleTouchListener(private val scaleGesture: ScaleGestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleGesture.onTouchEvent(event)
        return false
    }
}
