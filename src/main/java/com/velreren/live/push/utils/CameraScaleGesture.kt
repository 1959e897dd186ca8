/*
 * Turns pinch gestures into camera zoom steps: each scale callback reads the camera's maximum and
 * current zoom, compares the new finger span with the previous one, and picks a step from their
 * ratio. Spreading past 1% zooms in, pinching past 1% zooms out, and only a nonzero signed step
 * reaches setZoom.
 */
package com.velreren.live.push.utils

import android.os.SystemClock
import android.util.Log
import android.view.ScaleGestureDetector

import com.velreren.live.push.proxy.ICameraOperate

/**
 * 支持调节焦距的手势类
 */
class CameraScaleGesture(var mCameraDiaplay: ICameraOperate?): ScaleGestureDetector.SimpleOnScaleGestureListener() {
    private val TAG = "CameraScaleGesture"
    private val Debug = true
    /**
     * Elapsed-realtime stamp of the latest scale event.
     */
    @Volatile
    private var twoFingerTime = 0L

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val currentSpan = detector.currentSpan //双指间距离
        val currentSpanX = detector.currentSpanX
        val currentSpanY = detector.currentSpanY
        val focuseX = detector.focusX
        val focuseY = detector.focusY
        val previousSpan = detector.previousSpan
        val previousSpanX = detector.previousSpanX
        val previousSpanY = detector.previousSpanY
        val eventTime = detector.eventTime
        val timeDelta = detector.timeDelta
        val scaleFactor = detector.scaleFactor
        // With no camera both are 0, so each branch hits its limit check and no step is taken.
        val maxZoom = if (mCameraDiaplay != null) mCameraDiaplay!!.getMaxZoom() else 0
        val currentZoom = if (mCameraDiaplay != null) mCameraDiaplay!!.getCurrentZoom() else 0
        // Integer division comes first: maxZoom 99 gives 10, but any maxZoom under 9 gives 0,
        // making the larger steps no-ops.
        var zoomChangeStep = ((maxZoom + 1) / 10).toFloat()  //缩放支持的范围划分为10个区间段
        twoFingerTime = SystemClock.elapsedRealtime()

        val twoFingerGestureTime = twoFingerTime
        if (Debug) Log.d(TAG, "onScale...PreviousSpan:$previousSpan,CurrentSpan:$currentSpan,Time:$twoFingerGestureTime")
        var changeToZoom = 0
        var needChangetoZoom = false
        //双指前后移动，用于调节镜头的缩放比例
        if (currentSpan > previousSpan * 1.01 && currentSpan > 50) { //双指扩张
            needChangetoZoom = true
            if (currentZoom >= maxZoom) {
                changeToZoom = 0
            } else {
                val currentLevel = currentSpan / previousSpan  //指间距越大，放大力度越大
                // With maxZoom 99, a span of 100 to 250 steps 10, 100 to 105 steps 1, and 100 to
                // 150 steps half, 5.
                var zoomstep  = if(currentLevel > 2) {
                    zoomChangeStep.toInt()
                } else if(currentLevel < 1.1) {
                    1
                } else {
                    zoomChangeStep = zoomChangeStep / 2
                    zoomChangeStep.toInt()
                }
                changeToZoom = if (currentZoom >= maxZoom) 0 else zoomstep
                // The clamped target is only logged; setZoom receives the step.
                var changedToZoom = changeToZoom + currentZoom
                if (changedToZoom > maxZoom) changedToZoom = maxZoom
                if (Debug) Log.d(TAG, "camera zoom from" + currentZoom + " to " + changedToZoom + "zoom range[0~" + maxZoom + "]")
            }
        } else if (currentSpan < previousSpan * 0.99 && previousSpan > 50) { //双指收缩
            needChangetoZoom = true
            if (currentZoom <= 0) {
                changeToZoom = 0
            } else {
                val currentLevel = currentSpan / previousSpan
                var zoomstep: Int   //指间距越小，收缩力度越大
                // Mirrored: ratio under 0.7 takes the full step, above 0.92 takes 1, and between
                // takes half, so 100 to 80 steps 5.
                if(currentLevel < 0.7) {
                    zoomstep = zoomChangeStep.toInt()
                } else if(currentLevel > 0.92) {
                    zoomstep = 1
                } else {
                    zoomChangeStep = zoomChangeStep / 2
                    zoomstep = zoomChangeStep.toInt()
                }
                changeToZoom = if (currentZoom > 0) -zoomstep else 0
                var changedToZoom = currentZoom - zoomstep  //目标缩放值
                if (changedToZoom < 0) changedToZoom = 0
                if (Debug) Log.d(TAG, "camera zoom from" + currentZoom + " to " + changedToZoom + "zoom range[0~" + maxZoom + "]")
            }
        }
        if (changeToZoom != 0) mCameraDiaplay!!.setZoom(changeToZoom)
        // True tells ScaleGestureDetector the event was consumed, so the next previousSpan starts
        // here. Moves inside the 1% margin return false and accumulate until one crosses it. True
        // is returned even at a zoom limit.
        return needChangetoZoom
    }

}
