/*
 * Draws a circular progress indicator: a full base ring, then an arc that starts at the top and
 * sweeps clockwise in proportion to progress out of 100. Each constructor reads the styled
 * attributes before building the paints, because initPaints copies the colors and stroke width
 * that readAttributes stores. Setting progress only stores the value and requests a redraw, so all
 * geometry is worked out in onDraw.
 */
package com.velreren.game.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.velreren.game.live.R

class CircleLoadView  : View {
    constructor(context: Context) : super(context) {
        readAttributes(context, null)
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
        initPaints()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleLoadView, 0, 0)
        radius = a.getDimension(R.styleable.CircleLoadView_radius, 80.0f)
        strokeWidth = a.getDimension(R.styleable.CircleLoadView_strokeWidth, 10.0f)
        circleColor = a.getColor(R.styleable.CircleLoadView_circleColor, Color.WHITE)
        ringColor = a.getColor(R.styleable.CircleLoadView_ringColor, Color.WHITE)
        a.recycle()

        // The stroke is centered on the path, so adding half its width puts the stroke's inner
        // edge at radius: radius 80 and stroke 10 give 85, and the ring covers 80 to 90.
        arcRadius = radius + strokeWidth / 2
    }

    private fun initPaints() {
        circlePaint = Paint()
        circlePaint.isAntiAlias = true
        circlePaint.color = circleColor
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = strokeWidth

        progressPaint = Paint()
        progressPaint.isAntiAlias = true
        progressPaint.color = ringColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        // The center comes from the current size on every draw, so the ring stays centered after a
        // resize; integer division drops the half pixel on odd sizes.
        centerX = width / 2
        centerY = height / 2

        val outerOval = RectF()
        outerOval.left = centerX - arcRadius
        outerOval.top = centerY - arcRadius
        outerOval.right = outerOval.left + 2 * arcRadius
        outerOval.bottom = outerOval.top + 2 * arcRadius
        // draw circle
        canvas.drawArc(outerOval, -90f, 360f, false, circlePaint)

        // Only positive progress draws the arc; at zero or below, only the base ring shows.
        if (progress > 0) {
            val oval = RectF()
            oval.left = centerX - arcRadius
            oval.top = centerY - arcRadius
            oval.right = oval.left + 2 * arcRadius
            oval.bottom = oval.top + 2 * arcRadius

            // For example, progress 25 gives 360 * 25 / 100 = 90 degrees, a quarter ring from the
            // top; progress is not clamped to maxProgress here.
            val arcSweep = 360 * (progress.toFloat() / maxProgress)
            canvas.drawArc(oval, -90f, arcSweep, false, progressPaint)
        }
    }

    private var circlePaint: Paint = Paint()
    private var progressPaint: Paint = Paint()

    private var circleColor: Int = 0
    private var ringColor: Int = 0

    private var radius: Float = 0.0f
    private var arcRadius: Float = 0.0f
    private var strokeWidth: Float = 0.0f

    private var centerX: Int = 0
    private var centerY: Int = 0

    private val maxProgress = 100
    var progress = 0
        set(value) {
            field = value
            // postInvalidate queues a redraw, so progress may be set from a thread other than the
            // UI thread.
            postInvalidate()
        }
}
