/*
 * Parses a three-part text gradient value (angle, then start color, then end color) into a
 * GradientInfo and reads its parts back through getters on attribute. Each color token is either
 * parsed as a color literal or resolved as a reference to another style through getAbsStyleByRef.
 * valid reports true only after some call to parse has seen exactly three tokens.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import gradient.GradientInfo
import theme.style.ThemedStyle
import app.util.array.ColorParser
import app.util.array.ValueParser.isEmptyText
import java.util.concurrent.ConcurrentHashMap

class TextGradient(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<GradientInfo>(name, cssValueText, themedStyle) {
    /**
     * Set only by a parse that finds exactly three tokens, and never reset afterwards.
     */
    private var mValid = false
    private fun parseColor(value: String): Int {
        // When isEmptyText holds, the token is looked up as a style reference, and the result is 0
        // unless the referenced style is a Color.
        if (isEmptyText(value)) {
            val style = getAbsStyleByRef(value)
            return if (style == null || style !is Color) {
                0
            } else style.attribute as Int
        }
        // Otherwise the token is read as a color literal, and 0 is used when it cannot be parsed.
        return ColorParser.parseColorOrDefault(value, 0)
    }

    val angle: Int?
        get() = attribute.angle
    val startColor: Int
        get() = attribute.startColor
    val endColor: Int
        get() = attribute.endColor

    companion object {
        private val POOL = ConcurrentHashMap<String, TextGradient>(8)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<TextGradient> {
            return ParserHolder.getInstance()
        }
    }

    override fun valid(): Boolean {
        return mValid
    }

    override fun parse(cssValueText: String): GradientInfo? {
        // Splits on single spaces and drops only trailing empty pieces, so "90 red blue" gives
        // three tokens, but doubled inner spaces add empty tokens and change the count.
        val colors = cssValueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (colors.size == 3) { //解析第一个值
            // toInt truncates the Sizing size toward zero, so a size of 45.7 becomes an angle of
            // 45.
            val angle = Sizing.obtain(colors[0]).size.toInt()
            val startColor = parseColor(colors[1])
            val endColor = parseColor(colors[2])
            mValid = true
            return GradientInfo(angle, startColor, endColor = endColor)
        }
        // Any other token count returns null and leaves mValid as it was.
        return null
    }

    private class ParserHolder : AbsFontSizeStyle<TextGradient>() {
        companion object {
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
