/*
 * Bundles the style set to render with a policy, plus a width and height that default to
 * WRAP_CONTENT.
 */
package com.velreren.qyui.style.render

import android.view.ViewGroup
import com.velreren.qyui.style.StyleSet

class RenderParams(val styleSet: StyleSet,
                   val policy: RenderPolicy = RenderPolicy.DEFAULT,
                   val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                   val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) {

}
