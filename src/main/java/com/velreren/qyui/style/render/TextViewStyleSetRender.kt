/*
 * Applies a StyleSet's text properties to a TextView. renderView can first run the base view
 * render, and then applyStyleSet reads each text property and passes it to its own apply method in
 * a fixed order. Most apply methods compare the view's current value first and call a setter only
 * when it differs. A null property usually leaves the view unchanged, but font family, decoration,
 * line break and gradient reset their state on null. The bold and italic theme typefaces are
 * cached in the companion and shared by every instance.
 */
package com.velreren.qyui.style.render

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils.TruncateAt
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import app.AppHolder
import app.theme.Theme
import app.util.array.Logger
import app.util.array.ValueParser
import card.font.FontFamilyCache
import com.velreren.qyui.R
import com.velreren.qyui.style.DebugConfig
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.css.Align
import com.velreren.qyui.style.css.Color
import com.velreren.qyui.style.css.FontFamily
import com.velreren.qyui.style.css.FontSize
import com.velreren.qyui.style.css.FontStyle
import com.velreren.qyui.style.css.FontWeight
import com.velreren.qyui.style.css.IncludeFontPadding
import com.velreren.qyui.style.css.LineBreak
import com.velreren.qyui.style.css.MaxWidth
import com.velreren.qyui.style.css.MinWidth
import com.velreren.qyui.style.css.TextDecoration
import com.velreren.qyui.style.css.TextGradient
import com.velreren.qyui.style.css.TextLineSpace
import com.velreren.qyui.style.css.TextLines
import com.velreren.qyui.style.css.TextMaxLines
import com.velreren.qyui.style.css.TextShadow
import com.velreren.qyui.style.unit.Aligning
import com.velreren.qyui.style.unit.Decoration
import com.velreren.qyui.style.unit.Sizing.SizeUnit
import com.velreren.qyui.view.QyUiTextView

class TextViewStyleSetRender<V : TextView> : ViewStyleSetRender<V>() {

    companion object {
        private const val TAG = "TextViewStyleSetRender"

        /**
         * These stay null until a getter finds a positive theme level. After that, every renderer
         * reuses the created typeface.
         */
        private var italicTypeface: Typeface? = null
        private var boldTypeface: Typeface? = null

        // Created lazily with the theme's font weight; null when no weight is configured
        private val defaultItalicTypeface: Typeface?
            get() = if (italicTypeface != null) {
                italicTypeface
            } else {
                // takeIf rejects zero and negative levels, so the getter returns null and tries
                // again on the next call. A level such as 500 is passed to Typeface.create as the
                // weight.
                Theme.defaultLevel.takeIf { it > 0 }?.let {
                    italicTypeface =
                        Typeface.create(Typeface.DEFAULT, it, true);
                }
                italicTypeface
            }

        private val defaultBoldTypeface: Typeface?
            get() = if (boldTypeface != null) {
                boldTypeface
            } else {
                Theme.defaultLevel.takeIf { it > 0 }?.let {
                    boldTypeface =
                        Typeface.create(Typeface.DEFAULT, it, false);
                }
                boldTypeface
            }
    }

    private fun applyShadow(view: TextView, textShadow: TextShadow?) {
        try {
            // A null shadow leaves any existing shadow in place. setShadowLayer runs only when at
            // least one of radius, dx, dy or color differs.
            if (textShadow != null) if ((view.getShadowRadius() != textShadow.shadowLayerRadius
                        || view.getShadowDx() != textShadow.shadowLayerDx
                        || view.getShadowDy() != textShadow.shadowLayerDy
                        || view.getShadowColor() != textShadow.shadowLayerColor)
            ) {
                view.setShadowLayer(
                    textShadow.shadowLayerRadius,
                    textShadow.shadowLayerDx,
                    textShadow.shadowLayerDy,
                    textShadow.shadowLayerColor
                )
            }
        } catch (e: Exception) {
            // In debug builds the exception is rethrown so it surfaces. Otherwise it is only
            // logged and styling goes on.
            if (AppHolder.isDebugEnabled()) {
                throw e
            }
            Logger.logException(TAG, e)
        }
    }

    private fun applyFontColor(view: TextView, styleSet: StyleSet) {
        val pressedColor = styleSet.pressedColor
        val selectedColor = styleSet.selectedColor
        // fontColor takes precedence over color. If neither is set, pressed and selected colors
        // are ignored as well.
        val color = if (styleSet.fontColor != null) styleSet.fontColor else styleSet.color
        if (color != null) {
            applyColorStates(view, color, pressedColor, selectedColor)
        }
    }

    private fun applyDecoration(view: TextView?, decoration: TextDecoration?) {
        if (view == null) {
            return
        }
        if (decoration == null) { // 强制关闭
            val paint = view.paint
            paint?.let {
                if (it.isUnderlineText()) {
                    it.setUnderlineText(false)
                }
                if (it.isStrikeThruText()) {
                    it.isStrikeThruText = false
                }
            }
        } else {
            // Only the requested line is switched on. The other one is not cleared, so a view that
            // already has an underline keeps it when THROUGHLINE is applied.
            val paint = view.paint
            paint?.let {
                val attr = decoration.attribute
                if (attr === Decoration.UNDERLINE) {
                    if (!it.isUnderlineText()) {
                        it.setUnderlineText(true)
                    }
                } else if (attr === Decoration.THROUGHLINE) {
                    if (!it.isStrikeThruText()) {
                        it.isStrikeThruText = true
                    }
                }
            }
        }
    }

    private fun applyTextColor(view: TextView, color: Color) {
        // Compares against a single-color ColorStateList built from the same int, so a view that
        // already has exactly this color is not set again.
        if (view.textColors != ColorStateList.valueOf(color.attribute.toInt())) {
            view.setTextColor(color.attribute.toInt())
        }
    }

    private fun applyFontFamily(view: TextView, fontFamily: FontFamily?) {

        // A tag equal to "1" keeps whatever typeface the view has. Otherwise the typeface is reset
        // to DEFAULT, so a family from an earlier style does not carry over, and applyFontStyle
        // can detect DEFAULT.
        fun ignoreAutoReset(view: TextView) = "1" == view.getTag(R.id.view_tag_ignore_reset_font_family)?.toString()
        if (!ignoreAutoReset(view)) {
            view.setTypeface(Typeface.DEFAULT)
        }

        if (fontFamily != null && !ValueParser.isEmptyText(fontFamily.attribute)) {
            var typeface: Typeface? = null
            try {
                typeface = FontFamilyCache
                    .loadTypeface(AppHolder.getContext(), fontFamily.attribute)
            } catch (t: Exception) {
                // The failure is rethrown only in debug builds. Otherwise it is logged and the
                // view keeps the typeface it had at this point.
                if (DebugConfig.isDebugEnabled()) {
                    throw t
                }
                Logger.logException(TAG, t)
            }
            if (typeface != null) {
                view.typeface = typeface
            }
        }
    }

    private fun applyFontSize(view: TextView, fontSize: FontSize?) {
        // Both textSize and the attribute are in pixels, which is why the setter uses
        // COMPLEX_UNIT_PX.
        if (fontSize != null && view.textSize != fontSize.attribute?.size) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.attribute?.size!!)
        }
    }

    /**
     * The numeric style value is passed straight in as a Typeface style, so lint cannot match it
     * to the named constants.
     */
    @SuppressLint("WrongConstant")
    private fun applyFontStyle(view: TextView, weight: FontWeight?, fontStyle: FontStyle?) {
        // A missing weight or style becomes -1, which means "not given".
        val fw = if (weight != null) (weight.attribute as Number).toInt() else -1
        val fs = if (fontStyle != null) (fontStyle.attribute as Number).toInt() else -1
        // Only weight 1 changes the typeface. Any other given weight does nothing, and because of
        // the else-if, fontStyle is then ignored too.
        if (fw != -1) {
            if (fw == 1) {
                if (fs == 2) {
                    // The theme typeface replaces the view's typeface only while it is still
                    // Typeface.DEFAULT, that is, after the family reset with no custom family
                    // loaded. Otherwise the existing typeface is restyled.
                    if (defaultItalicTypeface != null && view.typeface == Typeface.DEFAULT) {
                        view.setTypeface(defaultItalicTypeface);
                    } else {
                        if (view.typeface == null) {
                            view.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC)
                        } else if (view.typeface.style != Typeface.BOLD_ITALIC) {
                            view.setTypeface(
                                view.typeface,
                                Typeface.BOLD_ITALIC
                            );
                        }
                    }
                } else {
                    if (defaultBoldTypeface != null && view.typeface == Typeface.DEFAULT) {
                        view.setTypeface(defaultBoldTypeface)
                    } else {
                        if (view.typeface == null) {
                            view.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        } else if (view.typeface.style != Typeface.BOLD) {
                            view.setTypeface(
                                view.typeface,
                                Typeface.BOLD
                            )
                        }
                    }
                }
            }

        } else if (fs != -1) {
            // A style on its own is used as a Typeface style constant. For example, 2 is ITALIC
            // and 0 is NORMAL, applied on top of the current typeface or on DEFAULT.
            if (view.typeface != null) {
                if (view.typeface.style != fs) {
                    view.setTypeface(view.typeface, fs)
                }
            } else {
                view.setTypeface(Typeface.DEFAULT, fs)
            }
        }
    }

    private fun applyLineBreak(view: V, lineBreak: LineBreak?) {
        if (view is QyUiTextView) {
            // The end-truncate flag is cleared first, so it stays on only for line-break values 0
            // and 1.
            view.setEndTruncateVisible(false)
        }
        if (lineBreak != null) {
            when (lineBreak.attribute!!.toInt()) {
                0, 1 -> {
                    // Values 0 and 1 affect only a QyUiTextView. A plain TextView keeps whatever
                    // ellipsize it already had.
                    if (view is QyUiTextView) {
                        view.ellipsize = TruncateAt.END
                        view.setEndTruncateVisible(true)
                    }
                }
                2 -> view.ellipsize = null
                3 -> view.ellipsize = TruncateAt.START
                4 -> view.ellipsize = TruncateAt.END
                5 -> view.ellipsize = TruncateAt.MIDDLE
                else -> {// 默认以...形式展示
                    view.ellipsize = TruncateAt.END
                }
            }
        } else {
            // With no line break given, END is set. Because this method runs last, its ellipsize
            // is the one that stays.
            view.ellipsize = TruncateAt.END
        }
    }

    private fun applyLineSpace(view: TextView, lineSpace: TextLineSpace?) {
        if (lineSpace != null) {
            // The spacing is extra pixels between lines, and the multiplier is reset to 1 whenever
            // the spacing changes.
            val spacing = lineSpace.attribute!!.size
            if (view.lineSpacingExtra != spacing) {
                view.setLineSpacing(spacing, 1f)
            }
        }
    }

    private fun applyColorStates(view: TextView, color: Color, pressedColor: Color?, selectedColor: Color?) {
        // 默认文字状态
        if (pressedColor != null || selectedColor != null) {
            // Any pressed or selected color leads to a full state list from the base class. A lone
            // base color uses the cheaper single-color path.
            view.setTextColor(ViewStyleSetRender.createColorStateList(color, pressedColor, selectedColor))
        } else {
            applyTextColor(view, color)
        }
    }

    override fun applyMinWidth(view: V, minWidth: MinWidth?) {
        if (minWidth != null) {
            // EM sets minEms and EXACT sets minWidth in pixels. Other units are ignored, and the
            // size is truncated, so 12.7 becomes 12.
            val x = minWidth.attribute!!
            val unit = x.unit
            val w = x.size.toInt()
            if (SizeUnit.EM === unit) {
                if (view.minEms != w) {
                    view.minEms = x.size.toInt()
                }
            } else if (SizeUnit.EXACT === unit) {
                if (view.minWidth != w) {
                    view.minWidth = x.size.toInt()
                }
            }
        }
    }

    private fun applyTextAlign(view: V, align: Align?) {
        applyInnerAlign(view, align)
    }

    private fun applyGradient(view: V, gradient: TextGradient?) {
        // A null gradient is posted too, so an earlier shader is cleared. The runnable runs later
        // from the view's queue rather than during styling.
        val runnable = GradientRunnable(gradient, view)
        view.post(runnable)
    }

    private fun applyLines(view: TextView, lines: TextLines?) {
        if (lines != null) {
            var ls = (lines.attribute as Number).toInt()
            // Skipped when either maxLines or minLines already equals the value. Values of zero or
            // less are ignored, and setLines fixes both the minimum and the maximum.
            if (view.maxLines != ls && view.minLines != ls) {
                if (ls > 0) {
                    view.setLines(ls)
                }
            }
        }
    }

    private fun applyMaxLines(view: TextView, lines: TextMaxLines?) {
        if (lines != null) {
            var ml = (lines.attribute as Number).toInt()
            if (view.maxLines != ml) {
                if (ml > 0) {
                    // Any positive limit turns on end ellipsizing. A limit of 1 also makes the
                    // view single-line, while larger limits turn single-line off first so maxLines
                    // is kept.
                    view.ellipsize = TruncateAt.END
                    if (ml == 1) {
                        view.maxLines = ml
                        view.setSingleLine()
                    } else {
                        view.setSingleLine(false)
                        view.maxLines = ml
                    }
                } else {
                    // Zero or a negative value removes the line limit.
                    view.maxLines = Integer.MAX_VALUE
                }
            }
        }
    }

    private fun applyIncludeFontPadding(view: TextView, includeFontPadding: IncludeFontPadding?) {
        if (includeFontPadding != null) {
            // A positive value turns padding on. For example, 0 gives false.
            view.includeFontPadding = (includeFontPadding.attribute as Number).toInt() > 0
        }
    }

    private fun applyMaxWidth(view: TextView, maxWidth: MaxWidth?) {
        if (maxWidth != null) {
            val x = maxWidth.attribute!!
            val unit = x.unit
            val w = x.size.toInt()
            if (SizeUnit.EM === unit) {
                if (view.maxEms != w) {
                    view.maxEms = w
                }
            } else if (SizeUnit.EXACT === unit) {
                if (view.maxWidth != w) {
                    view.maxWidth = w
                }
            }
        }
    }

    override fun applyInnerAlign(view: V, innerAlign: Align?) {
        if (innerAlign != null) {
            // LEFT and RIGHT keep vertical centering. TOP and BOTTOM replace the whole gravity,
            // and any other value leaves gravity as it is.
            if (innerAlign.attribute === Aligning.CENTER) {
                view.gravity = Gravity.CENTER
            } else if (innerAlign.attribute === Aligning.LEFT) {
                view.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            } else if (innerAlign.attribute === Aligning.RIGHT) {
                view.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            } else if (innerAlign.attribute === Aligning.TOP) {
                view.gravity = Gravity.TOP
            } else if (innerAlign.attribute === Aligning.BOTTOM) {
                view.gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * When true, renderView skips the base ViewStyleSetRender pass and applies only the text
     * properties.
     */
    private var inheritDisabled: Boolean = false


    override fun renderView(v: V, params: RenderParams) {
        if (!inheritDisabled) {
            super.renderView(v, params)
        }
        // Text properties are applied every time, whatever inheritDisabled is set to.
        applyStyleSet(v, params.styleSet);
    }

    protected fun applyStyleSet(v: V, styleSet: StyleSet) {
        var fontSize: FontSize? = styleSet.getFontSize()
        var fontFamily: FontFamily? = styleSet.getFontFamily()
        var maxLine: TextMaxLines? = styleSet.getTextMaxLines()
        var lines = styleSet.getTextLines()
        var lineSpace: TextLineSpace? = styleSet.getTextLineSpace()
        var textAlign: Align? = styleSet.getTextAlign()
        var innerAlign: Align? = styleSet.getInnerAlign()
        var fontWeight: FontWeight? = styleSet.getFontWeight()
        var fontStyle: FontStyle? = styleSet.getFontStyle()
        var decoration: TextDecoration? = styleSet.getTextDecoration()
        var includeFontPadding: IncludeFontPadding? = styleSet.getIncludeFontPadding()
        var minWidth: MinWidth? = styleSet.getMinWidth()
        var maxWidth: MaxWidth? = styleSet.getMaxWidth()
        var textShadow: TextShadow? = styleSet.getTextShadow()
        var textGradient: TextGradient? = styleSet.getTextGradient()
        var lineBreak: LineBreak? = styleSet.getLineBreak()

        // The order matters. The family reset must come before font style builds on the typeface,
        // max lines before lines, and line break last so its ellipsize wins over the END set by
        // applyMaxLines.
        applyFontSize(v, fontSize)
        applyFontFamily(v, fontFamily)
        applyFontStyle(v, fontWeight, fontStyle)
        applyMaxLines(v, maxLine)
        applyLines(v, lines)
        applyLineSpace(v, lineSpace)
        // textAlign wins, and innerAlign is used only when textAlign is null.
        applyTextAlign(v, textAlign ?: innerAlign)
        applyFontColor(v, styleSet)
        applyDecoration(v, decoration)
        applyGradient(v, textGradient)
        applyIncludeFontPadding(v, includeFontPadding)
        applyMaxWidth(v, maxWidth)
        applyMinWidth(v, minWidth)
        applyShadow(v, textShadow)
        applyLineBreak(v, lineBreak)

        // In debug builds most of the properties read above are added under the css name to the
        // view's render record, when it has one.
        if (AppHolder.isDebugEnabled()) {
            val record = RenderRecordUtil.getRecord(v)

            record?.addDebugStyle(styleSet.cssName, textShadow)
            record?.addDebugStyle(styleSet.cssName, fontSize)
            record?.addDebugStyle(styleSet.cssName, fontFamily)
            record?.addDebugStyle(styleSet.cssName, lines)
            record?.addDebugStyle(styleSet.cssName, maxLine)
            record?.addDebugStyle(styleSet.cssName, lineSpace)
            record?.addDebugStyle(styleSet.cssName, textAlign)
            record?.addDebugStyle(styleSet.cssName, innerAlign)
            record?.addDebugStyle(styleSet.cssName, fontWeight)
            record?.addDebugStyle(styleSet.cssName, fontStyle)
            record?.addDebugStyle(styleSet.cssName, decoration)
            record?.addDebugStyle(styleSet.cssName, minWidth)
            record?.addDebugStyle(styleSet.cssName, maxWidth)
        }
    }

    fun setInheritDisabled(inheritDisabled: Boolean) {
        this.inheritDisabled = inheritDisabled
    }


}
