/*
 * Maps a style's inner alignment onto LinearLayout gravity, after the parent group render has
 * handled it.
 */
package com.velreren.qyui.style.render

import android.view.Gravity
import android.widget.LinearLayout
import com.velreren.qyui.style.css.Align
import com.velreren.qyui.style.unit.Aligning

open class LinearLayoutRender<V : LinearLayout> : ViewGroupStyleRender<V>() {

    override fun applyInnerAlign(view: V, align: Align?) {
        super.applyInnerAlign(view, align)
        if (align != null) {
            // LEFT and RIGHT also centre vertically, while TOP and BOTTOM set only the vertical
            // edge. Other values and a null align leave the gravity unchanged.
            when (align.attribute) {
                Aligning.CENTER -> view.gravity = Gravity.CENTER
                Aligning.LEFT -> view.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                Aligning.TOP -> view.gravity = Gravity.TOP
                Aligning.RIGHT -> view.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                Aligning.BOTTOM -> view.gravity = Gravity.BOTTOM
                else -> {}
            }
        }
    }
}
