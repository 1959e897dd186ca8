/*
 * Rounded image view that darkens its image in night mode by tinting it with a color read from the
 * dark_tint attribute. Each constructor reads the attribute first and then checks night mode once,
 * so the filter stays as it was at construction.
 */
package com.velreren.game.live.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.game.live.R
import app.util.DisplayUtils

class DarkableImageView : RoundedImageView {
    companion object {
    }

    private var darkTintColor: Int = 0

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
        applyDarkFilter(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
        applyDarkFilter(context)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.DarkableImageView, 0, 0)
        darkTintColor = a.getColor(R.styleable.DarkableImageView_dark_tint, 0x33000000)
        a.recycle()
    }

    private fun applyDarkFilter(context: Context) {
        if (DisplayUtils.isNightMode(context)) {
            // SRC_ATOP draws the tint only over the image's own non-transparent pixels.
            setColorFilter(darkTintColor, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
