/*
 * Draws a microphone image with a colored fill that rises with input volume. setVolume maps a
 * volume between minVolume and maxVolume to a level from 0 to 1 and requests a redraw. onDraw
 * draws the image first, then clips to a capsule shape above the center and fills a rectangle
 * upward from below it by that level, all sized from fractions of the view's width and height.
 */
package com.velreren.game.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import com.velreren.game.live.R
import android.graphics.RectF

class LiveMicView : ImageView {

//============================== Constructor ===================================================

    constructor(context: Context) : this(context, null)

    /**
     * If the attribute is missing, the color comes from resources; assigning volumeColor runs its
     * setter, which also sets the paint color.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.LiveMicView, 0, 0)
        val defaultVolumeColor: Int = resources.getColor(R.color.color_live_mic_volume)
        volumeColor = a.getColor(R.styleable.LiveMicView_volume_color, defaultVolumeColor)
        a.recycle()
    }


//============================ View Field ======================================================
    private var volumeLevel: Float = 0.0f
    private val volumePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds: RectF = RectF()
    private val wavePath: Path = Path()


//============================ Variables ==========================================================
    var minVolume: Int = 20
    var maxVolume: Int = 70

    var volumeColor: Int = 0 /* Default color */
        set(value) {
            volumePaint.color = value
            field = value // update the property value
        }

//============================ Override Methods ===================================================

    /*
    Description : Draw mic animation
  */
    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        // Caculate unit size
        val unitWidth = width /10.0f // = 10 unit
        // For example, a 100 by 140 view gives unitWidth 10 and unitHeight 20, so bounds run from
        // 40 to 60 across and from 70 - 18 = 52 down to 70 - 5 = 65.
        val unitHeight = height / 7.0f //  = 7 unit

        // initialze and set mic circle box
        bounds.set(width / 2.0f - unitWidth, height / 2.0f - unitWidth * 1.8f,
                              width / 2.0f + unitWidth, height / 2.0f - unitWidth / 2.0f)

        // Caculate animation height
        val waveHeight = unitWidth * 2.6f * volumeLevel

        // Circle mask path
        wavePath.reset()
        wavePath.moveTo(bounds.left, bounds.bottom)
        wavePath.lineTo(bounds.left, bounds.top)
        // The end caps are ellipses 2 * unitHeight tall, so the capsule reaches unitHeight above
        // bounds.top and unitHeight below bounds.bottom: 32 to 85 in the 100 by 140 example.
        wavePath.arcTo(bounds.left, bounds.top - unitHeight, bounds.right, bounds.top + unitHeight, -180.0f, 180.0f, false)
        wavePath.lineTo(bounds.right, bounds.bottom)
        wavePath.arcTo(bounds.left, bounds.bottom - unitHeight, bounds.right, bounds.bottom + unitHeight, 0.0f, 180.0f, false)
        wavePath.close()
        // The clip keeps the fill rectangle inside the capsule, so its square corners never show.
        canvas.clipPath(wavePath)

        // draw animation
        canvas.drawRect(bounds.left, bounds.bottom + unitHeight - waveHeight, bounds.right, bounds.bottom + unitHeight, volumePaint)
    }

//============================ Public Methods ====================================================

    /*
    Description : Set Audio Volume
  */
    fun setVolume(volume: Double) {

        // With the defaults 20 and 70, volume 45 gives (45 - 20) / 50 = 0.5; at full level the
        // fill is 2.6 * unitWidth tall, so 26 of the 53 capsule pixels in the 100 by 140 example.
        // If maxVolume is not above minVolume, the first two branches cover every value, so the
        // division never runs with a zero divisor.
        volumeLevel = when {
            volume <= minVolume -> 0.0f
            volume >= maxVolume -> 1.0f
            else -> ((volume - minVolume)/(maxVolume -minVolume)).toFloat()
        }
        // postInvalidate lets setVolume be called from a thread other than the UI thread.
        postInvalidate()
    }
}
