/*
 * Strength slider that reports values in 0..100 or, for the double type, in -100..100, stored with
 * a +100 offset on a 0..200 seek bar. setProgress sets the type, maximum and position, and blocks
 * change callbacks until the user next starts a drag. During a drag, a floating label follows the
 * thumb and the unshifted value goes to the callback. setState swaps the real bar for a disabled
 * look-alike.
 */
package com.velreren.live.push.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.velreren.live.push.ui.R

class BeautySeekBarView : FrameLayout {
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_DOUBLE = 2
    }

    private lateinit var seekBar: SeekBar
    private lateinit var fakeSeekBarDisable: SeekBar
    lateinit var tvProgress: TextView

    /**
     * Set by setProgress so that the progress change made in code does not reach the callback; it
     * is cleared only when a drag begins.
     */
    private var needSkipChangeListener: Boolean = false

    private var type: Int = TYPE_NORMAL

    lateinit var callback: ISeekProgressCallback

    /**
     * Seek-bar span for the current type, 100 for normal and 200 for double; referenceAxis is its
     * midpoint, 50 or 100.
     */
    private val range: Int
        get() = when (type) {
            TYPE_DOUBLE -> 100 * 2
            else -> 100
        }

    private val referenceAxis: Int
        get() = range / 2

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_beauty_seekbar, this, true)
        tvProgress = findViewById(R.id.tv_strength)
        seekBar = findViewById(R.id.seek_bar_beauty)
        fakeSeekBarDisable = findViewById(R.id.seek_bar_beauty_fake)
        fakeSeekBarDisable.isEnabled = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
                if (needSkipChangeListener) {
                    return
                }
                updateProgressTextAndPosition(progress, false)
                when (type) {
                    TYPE_DOUBLE -> {
                        // Double type shifts back by 100, so raw 150 is reported as 50 and raw 40
                        // as -60.
                        callback.onSeekCallback(progress - 100)
                    }
                    else -> {
                        callback.onSeekCallback(progress)
                    }
                }

            }

            override fun onStartTrackingTouch(seekbar: SeekBar) {
                needSkipChangeListener = false
            }

            override fun onStopTrackingTouch(seekbar: SeekBar) {
                when (type) {
                    TYPE_DOUBLE -> {
                        callback.onStopTracking(seekbar.progress - 100)
                    }
                    else -> {
                        callback.onStopTracking(seekbar.progress)
                    }
                }
                // The label grows while dragging and returns to 13sp when the drag ends.
                tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
        })
    }

    private fun updateProgressTextAndPosition(progress: Int) {
        updateProgressTextAndPosition(progress, true)
    }

    private fun updateProgressTextAndPosition(progress: Int, isTracking: Boolean) {
        // Double type prints a plus sign only above the midpoint: raw 150 shows +50, raw 100 shows
        // 0 and raw 40 shows -60. Normal type always prefixes +.
        if (type == TYPE_NORMAL) {
            tvProgress.text = "+$progress"
        } else if (type == TYPE_DOUBLE) {
            if (progress > 100) {
                tvProgress.text = "+${progress - 100}"
            } else {
                tvProgress.text = "${progress - 100}"

            }
        }

        val params = tvProgress.layoutParams as LinearLayout.LayoutParams
        val viewParent = tvProgress.parent as LinearLayout
        val parentWidth = viewParent.width / 2

        // Starts from half the parent's width, adds the thumb's distance from the midpoint scaled
        // over range, then moves left by half the label width. For example, normal type with
        // parent 700, bar 600, label 40 and progress 75 gives 350 + 550*25/100 - 20 = 467, using
        // integer division.
        params.leftMargin = parentWidth +
                (seekBar.measuredWidth - referenceAxis) * (progress - referenceAxis) /
                range - tvProgress.measuredWidth / 2
        tvProgress.layoutParams = params
        // Text size runs from 13sp at raw 0 to 18sp at the top of the range; raw 100 of 200 gives
        // 15sp. Calls from setProgress then reset it to 13sp.
        tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, (progress * 5 / range + 13).toFloat())
        tvProgress.visibility = View.VISIBLE

        if (isTracking) {
            tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    fun setProgress(progress: Int, type: Int) {
        needSkipChangeListener = true
        this.type = type
        seekBar.max = when (this.type) {
            TYPE_DOUBLE -> 100 * 2
            else -> 100
        }
        val realProgress = when (this.type) {
            TYPE_DOUBLE -> progress + 100
            else -> progress
        }
        seekBar.progress = realProgress
        setState(true)
        updateProgressTextAndPosition(realProgress)
    }

    fun setState(enable: Boolean) {
        seekBar.visibility = if (enable) View.VISIBLE else View.INVISIBLE
        fakeSeekBarDisable.visibility = if (enable) View.INVISIBLE else View.VISIBLE
        tvProgress.visibility = if (enable) View.VISIBLE else View.INVISIBLE
    }

    interface ISeekProgressCallback {
        fun onSeekCallback(progress: Int)
        fun onStopTracking(progress: Int)
    }
}
