/*
 * ViewRender for CombinedTextView that tracks the text part and the icon part in separate
 * sub-records, stored as tags "T" and "I" on the view's StyleRenderRecord. canApply skips a render
 * only when the base record, the visible text and the "T" record all match the style set.
 * renderStyle runs the base render, then the text part, then optionally the icon part, whose style
 * set is looked up by name.
 */
package com.velreren.qyui.style.render.manager

import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.render.CombineTextViewStyleSetRender
import com.velreren.qyui.style.render.RenderParams
import com.velreren.qyui.style.render.RenderRecordUtil
import com.velreren.qyui.style.render.StyleRenderRecord
import com.velreren.qyui.view.CombinedTextView

class CombinedTextViewRender<V : CombinedTextView> : ViewRender<V> {
    private var iconEnabled = false

    constructor(recoder: StyleRenderRecord) : super(recoder) {}

    /**
     * Returning true means nothing needs rendering, so text that is not visible always forces a
     * fresh render.
     */
    override fun canApply(view: V, recoder: StyleRenderRecord, styleSet: StyleSet): Boolean {
        if (super.canApply(view, recoder, styleSet) && view.isTextVisible()) {
            val textRecord = recoder.getTag<StyleRenderRecord>("T")
            if (textRecord != null && textRecord.canReuse(styleSet)) {
                return true
            }
        }
        return false
    }

    override fun renderStyle(v: V, params: RenderParams) {
        super.renderStyle(v, params)
        if (styleRender is CombineTextViewStyleSetRender<*>) {
            val result =
                (styleRender as CombineTextViewStyleSetRender<in V>).renderTextPart(v, params)
            if (result) {
                recoder.putTag(
                    "T",
                    StyleRenderRecord().setStyleSet(params.styleSet)
                )
            }
        }
        // The icon style comes from the theme under the style set's name plus "_icon", so a set
        // named "title" reads "title_icon"; a missing entry skips the icon.
        if (iconEnabled) {
            val iconStyleSet: StyleSet? = theme!!.getStyleSetByKey(
                params.styleSet.getName()
                        + "_icon"
            )
            if (iconStyleSet != null) {
                renderIcon(iconStyleSet, params.width, params.height)
            }
        }
    }

    fun renderIcon(iconStyleSet: StyleSet, width: Int, height: Int) {
        val iconRecord = recoder.getTag<StyleRenderRecord>("I")
        val iconTypeChanged =
            if (view != null) view!!.isIconViewTypeChanged() else false
        // Re-renders when there is no icon record, when it no longer matches, or when the view
        // reports a changed icon view type; the flag is cleared first so the next call can reuse
        // the record.
        if (iconRecord == null || !iconRecord.canReuse(iconStyleSet) || iconTypeChanged) {
            if (view != null) view!!.setIconViewTypeChanged(false)
            if (styleRender is CombineTextViewStyleSetRender<*>) {
                val result = (styleRender as CombineTextViewStyleSetRender<in V>).renderIconPart(
                    view!!, RenderParams(iconStyleSet, width = width, height = height)
                )
                if (result) {
                    RenderRecordUtil.bindRecord(view!!, recoder)
                    recoder.putTag("I", StyleRenderRecord().setStyleSet(iconStyleSet))
                }
            }
        }
    }
}
