package shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.drawable2.GradientConfigurer

/**
 * A gradient or solid shape, set up piece by piece, that may keep padding around its content
 * (the padding of a background shadow).
 */
class PaddedGradientConfigurer : GradientDrawable(), GradientConfigurer {

    override fun setStroke(width: Float, dashWidth: Float, dashGap: Float, color: Int) {
        setStroke(width.toInt(), color, dashWidth, dashGap)
    }

    override fun get(): Drawable = this
}
