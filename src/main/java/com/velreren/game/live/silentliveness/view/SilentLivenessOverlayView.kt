/*
 * Supplies the cutout for the overlay as a square as wide as the view, starting 19% down its
 * measured height, which is the same area the base class draws the mask bitmap into. The last
 * computed rect is kept so its bounds can be read back.
 */
package com.velreren.game.live.silentliveness.view

import android.content.Context
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet

/**
 * 静默活体蒙层
 *   mask蒙层
 */
open class SilentLivenessOverlayView : AbstractOverlayView {

    private val maskRect = RectF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun updatePath(path: Path, width: Int, height: Int) {
        // Uses the measured size and ignores the width and height arguments. Each edge is
        // truncated to an int before use, so for a 600x1001 view the square is (0, 190, 600, 790).
        maskRect.set(
            0F,
            (measuredHeight * 0.19f).toInt() * 1f,
            measuredWidth * 1f,
            (measuredHeight * 0.19f + measuredWidth * 1f).toInt() * 1f
        )
        path.addRect(maskRect, Path.Direction.CCW)
    }

    override fun getMaskBounds(): Rect {
        val rect = Rect()
        // Before the first draw maskRect is still all zeros, so this returns an empty rect.
        maskRect.round(rect)
        return rect
    }

}
