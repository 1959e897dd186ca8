/*
 * A colour drawable that keeps either one corner radius or eight per-corner radii. When it counts
 * as rounded, it reports a rounded-rect outline with zero alpha.
 */
package com.velreren.qyui.style.render

import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import java.util.Arrays

class RoundRectDrawable : ColorDrawable() {
    private val path: Path = Path()
    private val radii = FloatArray(8)
    private val rectF = RectF()
    private var radius = 0

    // 圆角不一致，或全部一致但不大于0时返回true
    private fun hasInvalidRadii(radii: FloatArray?): Boolean {
        // Worked cases: a null array counts as valid, eight 4f values leave t at 4 and give false,
        // and all zeros give true.
        if (radii == null) return false
        var t = -1f
        for (i in radii.indices) {
            if (i == 0) t = radii[i] else if (t != radii[i]) return true
        }
        return !(t > 0)
    }

    fun getRadius(): Int {
        return radius
    }

    val isRounded: Boolean
        get() {
            return if (radius > 0) {
                true
            } else {
                // With no positive radius, the drawable is rounded only when all eight radii are
                // equal and positive.
                !hasInvalidRadii(radii)
            }
        }

    fun setRadii(radii: FloatArray?) {
        if (radii == null) {
            Arrays.fill(this.radii, 0f)
        } else {
            System.arraycopy(radii, 0, this.radii, 0, 8)
        }
        // The check runs on the argument, so null zeroes the single radius, while unequal radii
        // keep the old one.
        if (!hasInvalidRadii(radii)) {
            radius = this.radii[0].toInt()
            path.reset()
        }
    }

    fun setRadius(radius: Int) {
        if (radius > 0) {
            Arrays.fill(radii, radius.toFloat())
        }
        this.radius = radius
        if (!hasInvalidRadii(radii)) {
            path.reset()
        }
    }

    override fun getOutline(outline: Outline) {
        if (isRounded) {
            outline.setRoundRect(bounds, radius.toFloat())
            outline.alpha = 0f
        }
    }
}
