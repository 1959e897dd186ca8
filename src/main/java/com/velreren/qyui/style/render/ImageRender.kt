/*
 * Extends the view style-set render for image views. After the parent render runs, it applies the
 * style's scale type and, on a QyUiImageView, the press alpha. When the background changes on a
 * SimpleDraweeView, it also asks the background render to clear rounding.
 */
package com.velreren.qyui.style.render

import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.view.QyUiImageView

/**
 * 可设置scaleType、按压透明度，支持图片的背景渲染
 */
open class ImageRender<V : ImageView> : ViewStyleSetRender<V>() {

    override fun renderView(v: V, params: RenderParams) {
        super.renderView(v, params)
        applyScaleType(v, params.styleSet)
        applyPressAlpha(v, params.styleSet)

    }

    private fun applyPressAlpha(view: V, styleSet: StyleSet) {
        if (view is QyUiImageView) {
            val alpha = styleSet.pressAlpha?.let { it.attribute.toFloat() }
            if (alpha != null) {
                view.setPressAlpha(alpha)
            }
        }
    }

    private fun applyScaleType(v: V, styleSet: StyleSet) {
        val scaleType = styleSet.imageScaleType
        // The setter is skipped when the view already has the style's scale type. With no scale
        // type in the style, the view falls back to CENTER_CROP.
        if (v.scaleType != scaleType?.attribute) {
            if (scaleType != null) {
                v.scaleType = scaleType.attribute
            } else {
                v.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
    }

    override fun onBackgroundChanged(view: V, backgroundChanged: Boolean) {
        super.onBackgroundChanged(view, backgroundChanged)
        if (view is SimpleDraweeView) {
            backgroundRender.clearRounding(view, backgroundChanged)
        }
    }
}
