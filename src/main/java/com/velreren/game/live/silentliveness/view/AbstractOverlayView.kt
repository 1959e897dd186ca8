/*
 * Covers the whole view with a translucent color everywhere except inside a subclass-defined
 * cutout path, then draws a mask bitmap over a square region. On every draw the shared path is
 * reset and handed to updatePath, then clipped out so the fill skips the cutout. The canvas state
 * is saved before the clip and restored right after the fill, so the bitmap afterwards is drawn
 * without the clip. setBackgroundColor and setMaskPathColor store the new color and invalidate to
 * trigger a redraw.
 */
package com.velreren.game.live.silentliveness.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.velreren.common.utils.dp
import com.velreren.live.push.ui.R

/**
 *  mask蒙层
 */
abstract class AbstractOverlayView : View {

    /**
     * Fill color for the area outside the cutout; replaced by setBackgroundColor.
     */
    private var backgroundColor = ContextCompat.getColor(context, R.color.black_7f)
    private val maskPath = Path()
    /**
     * Assigned in initPaint, which every constructor calls, so it is ready before the first
     * onDraw. It is also the paint passed to drawBitmap.
     */
    private lateinit var maskPaint: Paint

    /**
     * Decoded once when the view is constructed; setBitmap replaces it.
     */
    private var bitmap = BitmapFactory.decodeResource(resources, R.drawable.sl_camera_mask)
    private var src: Rect = Rect()
    private var dest: Rect = Rect()

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaint()
    }

    private fun initPaint() {
        maskPaint = Paint()
        maskPaint.style = Paint.Style.STROKE
        maskPaint.color = ResourcesCompat.getColor(resources, R.color.gray_66, context.theme)
        maskPaint.strokeWidth = 1.dp.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without this save, the restore below would have nothing to undo and the clip would also
        // hide the bitmap inside the cutout.
        canvas.save()
        maskPath.reset()
        updatePath(maskPath, width, height)

        // API 26 and later use clipOutPath; older versions get the same "draw outside the path"
        // result through clipPath with Region.Op.DIFFERENCE.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(maskPath)
            canvas.drawColor(backgroundColor)
            canvas.restore()
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(maskPath, Region.Op.DIFFERENCE)
            canvas.drawColor(backgroundColor)
            canvas.restore()
        }

        // Both rects are overwritten on every draw, so any rect set through setSrc or setDest has
        // its contents replaced here.
        src.set(0, 0, bitmap.width, bitmap.height)
        // The bitmap fills a square as wide as the view, starting 19% down. For a 600x1000 view,
        // dest is (0, 190, 600, 790).
        dest.set(
            0,
            (measuredHeight * 0.19f).toInt(),
            measuredWidth,
            (measuredHeight * 0.19f + measuredWidth).toInt()
        )
        canvas.drawBitmap(bitmap, src, dest, maskPaint)
    }

    override fun setBackgroundColor(@ColorInt newBackgroundColor: Int) {
        backgroundColor = newBackgroundColor
        invalidate()
    }

    fun setMaskPathColor(@ColorInt color: Int) {
        maskPaint.color = color
        invalidate()
    }

    /**
     * Receives a path that has just been reset, plus the view's current size; whatever is added
     * becomes the unshaded cutout.
     */
    protected abstract fun updatePath(path: Path, width: Int, height: Int)

    abstract fun getMaskBounds(): Rect

    /**
     * Stores the given rect itself, so onDraw writes into the caller's object.
     */
    fun setSrc(rect: Rect) {
        src = rect
    }

    fun setDest(rect: Rect) {
        dest = rect
    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

}
