package com.velreren.qyui.style.render

import android.widget.ImageView
import android.widget.TextView
import com.velreren.qyui.view.CombinedTextView

/**
 * Renders a combined text view: the view itself like any view, its text part with the text
 * styles and its icon part with the image styles.
 */
open class CombineTextViewStyleSetRender<V : CombinedTextView> : ViewStyleSetRender<V>() {
    private val textRender = TextViewStyleSetRender<TextView>()
    private val iconRender = ImageRender<ImageView>()

    /** False when the view has no text part to render. */
    fun renderTextPart(v: V, params: RenderParams): Boolean {
        val textView = v.getTextView() ?: return false
        textRender.render(textView, params)
        return true
    }

    /** False when the view has no icon part to render. */
    fun renderIconPart(v: V, params: RenderParams): Boolean {
        val iconView = v.getIconView() ?: return false
        iconRender.render(iconView, params)
        return true
    }
}
