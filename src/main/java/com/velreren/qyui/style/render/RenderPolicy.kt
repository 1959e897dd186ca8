/*
 * Each step of a view render goes through one open method here. That method passes the matching
 * field of params.styleSet, or the whole set, to the render's apply method. A subclass can
 * override any single step to change it or skip it. The margin and align steps return the render's
 * boolean result to their caller. viewParams is read only by the margin and size steps.
 */
package com.velreren.qyui.style.render

import android.view.View
import android.view.ViewGroup

/**
 * Which parts of a style set a render applies, each through the render's own apply methods.
 * DEFAULT applies them all.
 */
open class RenderPolicy {

    open fun <V : View> renderMargins(render: ViewStyleSetRender<V>, v: V, viewParams: ViewGroup.LayoutParams, params: RenderParams): Boolean =
        render.applyMargin(v, viewParams, params.styleSet.margin)

    open fun <V : View> renderFlexBox(render: ViewStyleSetRender<V>, v: V, viewParams: ViewGroup.LayoutParams, params: RenderParams) {
        render.applyFlex(v, params.styleSet)
    }

    open fun <V : View> renderPadding(render: ViewStyleSetRender<V>, v: V, viewParams: ViewGroup.LayoutParams, params: RenderParams) {
        render.applyPaddingStyle(v, params.styleSet.padding)
    }

    open fun <V : View> renderMinWidth(render: ViewStyleSetRender<V>, v: V, viewParams: ViewGroup.LayoutParams, params: RenderParams) {
        render.applyMinWidthStyle(v, params.styleSet.minWidth)
    }

    open fun <V : View> renderWidthAndHeight(render: ViewStyleSetRender<V>, v: V, viewParams: ViewGroup.LayoutParams, params: RenderParams) {
        // Both the style set's width and height and the width and height in params reach
        // applySizeStyle, which decides between them.
        render.applySizeStyle(v, viewParams, params.styleSet.width, params.styleSet.height, params.width, params.height)
    }

    open fun <V : View> renderBackground(render: ViewStyleSetRender<V>, v: V, viewParams: ViewGroup.LayoutParams, params: RenderParams) {
        render.applyBackground(v, params.styleSet)
    }

    open fun <V : View> renderViewAlign(render: ViewStyleSetRender<V>, v: V, viewParams: ViewGroup.LayoutParams, params: RenderParams): Boolean =
        render.applyAlignStyle(v, params.styleSet.align)

    open fun <V : View> renderViewInnerAlign(render: ViewStyleSetRender<V>, v: V, viewParams: ViewGroup.LayoutParams, params: RenderParams) {
        render.applyInnerAlignStyle(v, params.styleSet.innerAlign)
    }

    companion object {
        /**
         * A plain instance that applies every part. A subclass instance can be used in its place
         * to alter only some steps.
         */
        @JvmField
        val DEFAULT = RenderPolicy()
    }
}
