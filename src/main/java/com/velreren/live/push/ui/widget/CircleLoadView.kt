/*
 * Draws a circular progress indicator: a full stroked circle as the track and, on top, a clockwise
 * arc from twelve o'clock whose sweep is the progress share of 100. Radius, stroke width and both
 * colours are read from styled attributes once, at construction, and baked into two paints.
 * setProgress stores the value and requests a redraw, and each draw recomputes the centre from the
 * current size.
 */
package com.velreren.live.push.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.velreren.live.push.ui.R

class CircleLoadView : View {

    private var mProgress: Int = 0

    private var mXCenter: Int = 0
    private var mYCenter: Int = 0

    private var mRadius: Float = 0.toFloat()
    private var mStrokeWidth: Float = 0.toFloat()

    private var mCircleColor: Int = 0
    private var mRingColor: Int = 0

    private var mCirclePaint: Paint? = null
    private var mRingPaint: Paint? = null

    private var mRingRadius: Float = 0.toFloat()
    private val mTotalProgress = 100 // 总进度

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
        initVariable()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
        initVariable()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typeArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CircleLoadView, 0, 0)
        // These defaults are pixel values, used when the attribute is absent or attrs is null.
        mRadius = typeArray.getDimension(R.styleable.CircleLoadView_radius, 80f)
        mStrokeWidth = typeArray.getDimension(R.styleable.CircleLoadView_strokeWidth, 10f)

        mCircleColor = typeArray.getColor(R.styleable.CircleLoadView_circleColor,
            Color.WHITE)
        mRingColor = typeArray.getColor(R.styleable.CircleLoadView_ringColor,
            Color.WHITE)
        typeArray.recycle()
        // Puts the stroke's centre line half a stroke outside mRadius, so the stroke's inner edge
        // sits on mRadius; with the defaults 80 and 10 this gives 85.
        mRingRadius = mRadius + mStrokeWidth / 2
    }

    private fun initVariable() {
        mCirclePaint = Paint().apply {
            isAntiAlias = true
            color = mCircleColor
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth
        }

        mRingPaint = Paint().apply {
            isAntiAlias = true
            color = mRingColor
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth
        }


    }

    override fun onDraw(canvas: Canvas) {
        mXCenter = width / 2
        mYCenter = height / 2

        val oval = RectF()

        oval.left = (mXCenter - mRingRadius)
        oval.top = (mYCenter - mRingRadius)
        oval.right = mRingRadius * 2 + (mXCenter - mRingRadius)
        oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius)

        if (mCirclePaint != null) {
            canvas.drawArc(oval, -90f, 360f, false, mCirclePaint as Paint)
        }

        // draw ring
        if (mProgress > 0) {
            // Reached only for positive progress. The arc's bounds match the track's, so the two
            // overlap exactly.
            val ovalRing = RectF()

            ovalRing.left = (mXCenter - mRingRadius)
            ovalRing.top = (mYCenter - mRingRadius)
            ovalRing.right = mRingRadius * 2 + (mXCenter - mRingRadius)
            ovalRing.bottom = mRingRadius * 2 + (mYCenter - mRingRadius)

            if (mRingPaint != null) {
                // Sweep is progress/100 of a full turn, so progress 25 draws 90 degrees clockwise
                // from the top.
                canvas.drawArc(ovalRing, -90f, mProgress.toFloat() / mTotalProgress * 360, false,
                    mRingPaint as Paint)
            }
        }
    }

    /**
     * postInvalidate lets this be called from a non-UI thread; the value is stored without
     * clamping to 0..100.
     */
    fun setProgress(progress: Int) {
        mProgress = progress
        postInvalidate()
    }

}
