/*
 * Vertical volume slider drawn directly on a View: a full-height track, a filled part below the
 * thumb and a round thumb, all centred horizontally. process runs from 0 at the bottom to 1 at the
 * top. A touch move turns the finger's y into a fraction, clamps it to 0..1 and snaps it to steps
 * of 0.2 through transformProcess before assigning it. Each assignment redraws the view and
 * reports onProgressChanged. ACTION_DOWN and ACTION_UP or ACTION_CANCEL bracket a drag with the
 * start and finish callbacks.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.util.DisplayUtils
import com.velreren.game.live.R

class VolumeSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    var onVolumeSeekBarChangeListener: OnVolumeSeekBarChangeListener? = null
    /**
     * The setter runs on every assignment, including repeats of the same snapped value during a
     * drag, so the listener can receive many identical progress reports in a row.
     */
    var process = 0f
        set(value) {
            field = value
            postInvalidateOnAnimation()
            if (onVolumeSeekBarChangeListener != null) onVolumeSeekBarChangeListener!!.onProgressChanged(
                this,
                value
            )
        }
    var seekBarWidth = DisplayUtils.dpToPxExact(4f)
    /**
     * Both line ends are inset by this amount so the round caps, which reach half a stroke past
     * each end, stay inside the view.
     */
    var strokeCapHeight = seekBarWidth
    var mThumbRadius = DisplayUtils.dpToPxExact(5f)
    var processColor = 0
    var seekColor = 0
    var thumbColor = 0
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 根据进度计算一个合适的y值
     */
    private fun calculatedThumbYPoint(): Float {
        // Keeps the whole thumb inside the view: a centre closer than two radii to an edge is
        // pinned one radius from it. Example with height 200 and radius 10: process 1 gives a raw
        // 0, pinned to 10; process 0.6 gives 80, used as is.
        return if ((1 - process) * height <= 2 * mThumbRadius) mThumbRadius else if ((1 - process) * height >= height - 2 * mThumbRadius) height - mThumbRadius else (1 - process) * height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint.color = processColor
        canvas.drawLine(
            width / 2f,
            strokeCapHeight,
            width / 2f,
            height - strokeCapHeight,
            mPaint
        )
        // The filled part runs from the thumb level down to the bottom end of the track, and is
        // skipped entirely when process is zero.
        if (process != 0f) {
            mPaint.color = seekColor
            canvas.drawLine(
                width / 2f, (1 - process) * height + strokeCapHeight,
                width / 2f, height - strokeCapHeight, mPaint
            )
        }
        mPaint.color = thumbColor
        canvas.drawCircle(width / 2f, calculatedThumbYPoint(), mThumbRadius, mPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Measures the finger upward from a point two cap insets above the bottom, as a
                // fraction of the height. Example: height 200, inset 10, y 50 gives (180 - 50) /
                // 200 = 0.65, which transformProcess snaps to 0.6.
                var newProcess = ((height - strokeCapHeight * 2) - event.y) / height
                if (newProcess >= 1f) {
                    newProcess = 1f
                } else if (newProcess <= 0f) {
                    newProcess = 0f
                }
                process = transformProcess(newProcess)
            }
            MotionEvent.ACTION_CANCEL -> {
                var newProcess = ((height - strokeCapHeight * 2) - event.y) / height
                if (newProcess >= 1f) {
                    newProcess = 1f
                } else if (newProcess <= 0f) {
                    newProcess = 0f
                }
                process = transformProcess(newProcess)
                // The final snapped value is assigned first, so the listener gets
                // onProgressChanged before onProgressChangeFinish.
                if (onVolumeSeekBarChangeListener != null) onVolumeSeekBarChangeListener!!.onProgressChangeFinish()
            }
            // DOWN only signals the start and changes no value, so a tap without movement sets the
            // progress on UP.
            MotionEvent.ACTION_DOWN -> if (onVolumeSeekBarChangeListener != null) onVolumeSeekBarChangeListener!!.onProgressChangeStart()
            MotionEvent.ACTION_UP -> {
                var newProcess = ((height - strokeCapHeight * 2) - event.y) / height
                if (newProcess >= 1f) {
                    newProcess = 1f
                } else if (newProcess <= 0f) {
                    newProcess = 0f
                }
                process = transformProcess(newProcess)
                if (onVolumeSeekBarChangeListener != null) onVolumeSeekBarChangeListener!!.onProgressChangeFinish()
            }
        }
        // Consuming every event keeps this view the target of the whole gesture, so the MOVE and
        // UP events after DOWN keep arriving here.
        return true
    }

    /**
     * Snaps to one of six steps tested from the top down: at least 0.9 gives 1.0, then 0.8, 0.6,
     * 0.4 and 0.2 for the bands below, and under 0.1 gives 0. Examples: 0.95 gives 1.0, 0.65 gives
     * 0.6, 0.05 gives 0. Input below zero falls through every branch and returns the initial 0.
     */
    fun transformProcess(p: Float):Float {
        var pp = 0.0f
        if(p >= 0.9){
            pp = 1.0f
        }else if(0.9 >= p && p >= 0.7){
            pp = 0.8f
        }else if(0.7 >= p && p >= 0.5){
            pp = 0.6f
        }else if(0.5 >= p && p>= 0.3){
            pp = 0.4f
        }else if(0.3 >= p && p >= 0.1){
            pp = 0.2f
        }else if(0.1>= p && p >= 0.0){
            pp = 0.0f
        }
        return pp
    }

    /**
     * Start and finish bracket one drag; onProgressChanged receives values from 0 to 1 in steps of
     * 0.2.
     */
    interface OnVolumeSeekBarChangeListener {
        fun onProgressChanged(seekBar: VolumeSeekBar?, progress: Float)
        fun onProgressChangeStart()
        fun onProgressChangeFinish()
    }

    /**
     * Runs after the property initializers above, so seekBarWidth already holds its value when it
     * becomes the stroke width; changing seekBarWidth afterwards does not reach the paint.
     */
    init {
        processColor = ContextCompat.getColor(context, R.color.white_translucent)
        seekColor = ContextCompat.getColor(context, R.color.theme_color)
        thumbColor = ContextCompat.getColor(context, R.color.white)
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = seekBarWidth
        mPaint.color = ContextCompat.getColor(context, R.color.white)
    }
}
