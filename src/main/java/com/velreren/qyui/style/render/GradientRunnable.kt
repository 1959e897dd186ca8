/*
 * Measures a TextView at its unconstrained natural size, then sets a two-color LinearGradient
 * shader on its paint and redraws the view. The gradient's direction comes from its angle, and it
 * spans the measured text width and the font's line height. When the gradient is null, run clears
 * any shader on the paint instead. The renderer posts instances to the view, so this work runs
 * later from the view's message queue.
 */
package com.velreren.qyui.style.render

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.TextView
import com.velreren.qyui.style.css.TextGradient

internal class GradientRunnable(private val gradient: TextGradient?, val view: TextView) :
    Runnable {
    override fun run() {
        if (gradient != null) {
            // UNSPECIFIED specs let the view report the full width of its text, not the width the
            // parent gives it, so the gradient can span the whole string.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            var x0 = 0
            var y0 = 0
            var x1 = 0
            var y1 = 0
            val measuredWidth = view.measuredWidth;
            val paint = view.paint
            val fm = paint.fontMetricsInt

            // The vertical extent is the font's line height, not the view height. For example,
            // ascent -30 and descent 8 give 38.
            val height = fm.descent - fm.ascent
            // Angles must match exactly and turn counterclockwise from left-to-right (90 runs
            // bottom to top). Any other value, such as 0 or 30, falls through to left-to-right.
            when (gradient.angle) {
                45 -> {// 从左下到右上
                    x0 = 0
                    y0 = height
                    x1 = measuredWidth
                    y1 = 0
                }
                90 -> {//   从下到上
                    x0 = 0
                    y0 = height
                    x1 = 0
                    y1 = 0
                }
                135 -> { //从右下到左上
                    x0 = measuredWidth
                    y0 = height
                    x1 = 0
                    y1 = 0
                }
                180 -> {//  从右到左
                    x0 = measuredWidth
                    y0 = 0
                    x1 = 0
                    y1 = 0
                }
                225 -> {//  从右上到左下
                    x0 = measuredWidth
                    y0 = 0
                    x1 = 0
                    y1 = height
                }
                270 -> {//  从上到下
                    x0 = 0
                    y0 = 0
                    x1 = 0
                    y1 = height
                }
                315 -> { //             从左上到右下
                    x0 = 0
                    y0 = 0
                    x1 = measuredWidth
                    y1 = height

                }
                else -> {//  从左到右
                    x0 = 0
                    y0 = 0
                    x1 = measuredWidth
                    y1 = 0
                }
            }
            // A null positions array spreads the two colors evenly between the endpoints, and
            // CLAMP repeats the end colors beyond them. For example, with angle 90 and height 38,
            // startColor sits at y=38 and endColor at y=0.
            val shader = LinearGradient(
                x0.toFloat(),
                y0.toFloat(),
                x1.toFloat(),
                y1.toFloat(),
                intArrayOf(gradient.startColor, gradient.endColor),
                null, Shader.TileMode.CLAMP
            )

            view.paint.shader = shader;
            // Redraws the view so the new shader takes effect.
            view.invalidate();
        }
        if (gradient == null) {
            // Removes a shader left by an earlier run, so the text draws with its plain text color
            // again.
            view.paint.shader = null;
        }
    }


}
