/*
 * Per-view binding between a view, its StyleRenderRecord, a theme and a StyleRender. A CSS class
 * name is resolved through the theme into a StyleSet and wrapped in RenderParams, with
 * WRAP_CONTENT sizes unless sizes are given. It is rendered only if the record cannot be reused
 * for that set; after rendering, the record takes the new set and is bound to the view.
 * ViewRenderManager sets view, theme and styleRender before use.
 */
package com.velreren.qyui.style.render.manager

import android.view.View
import android.view.ViewGroup
import app.theme.Theme
import app.util.array.Logger
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.render.RenderPolicy
import com.velreren.qyui.style.render.RenderParams
import com.velreren.qyui.style.render.RenderRecordUtil
import com.velreren.qyui.style.render.StyleRender
import com.velreren.qyui.style.render.StyleRenderRecord

open class ViewRender<V : View>(val recoder: StyleRenderRecord) : StyleBindable<V> {
    var styleRender: StyleRender<in V>? = null
    var view: V? = null
    var theme: Theme? = null
    private var params: RenderParams? = null
    override fun applyCssClass(cssClassName: String) {
        applyCssClassInScope(null, cssClassName)
    }

    /**
     * True means the record already reflects this style set, so renderParams skips the work.
     */
    protected open fun canApply(view: V, recoder: StyleRenderRecord, styleSet: StyleSet): Boolean {
        return recoder.canReuse(styleSet)
    }

    open fun renderStyle(
        v: V,
        params: RenderParams
    ) {
        styleRender!!.render(v, params)
    }

    open fun renderParams(params: RenderParams) {
        val view: V = this.view!!
        val styleSet: StyleSet = params.styleSet
        if (canApply(view, recoder, styleSet)) return
        this.params = params
        renderStyle(view, params)
        // Recording the set after rendering lets an identical later call stop at canApply.
        recoder.setStyleSet(styleSet)
        RenderRecordUtil.bindRecord(view, recoder)
    }

    /**
     * default param of width and height is LayoutParams.WRAP_CONTENT which value is -2
     * @param styleSet StyleSet
     * @param width Int
     * @param height Int
     */
    open fun applyStyle(styleSet: StyleSet, width: Int, height: Int) {
        renderParams(RenderParams(styleSet, RenderPolicy.DEFAULT, width, height))
    }

    open fun applyCssClassInScope(scopeName: String?, cssClassName: String) {
        applyCssClassWithSize(scopeName, cssClassName, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    open fun applyCssClassWithSize(scopeName: String?, cssClassName: String, width: Int, height: Int) {
        val styleSet: StyleSet? = theme?.getStyleSetByNames(scopeName, cssClassName)
        // A missing theme or an unknown class name only logs, and the view is left untouched.
        if (styleSet == null) {
            Logger.info("ViewRender", cssClassName, "'s StyleSet is null. and theme is ", theme)
            return
        }
        applyStyle(styleSet, width, height)
    }
}
