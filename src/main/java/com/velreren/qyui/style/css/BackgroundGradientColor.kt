/*
 * Parses gradient text into a GradientInfo with an angle and two or three colours. The text
 * between the first '(' and the last ')' is split on commas and each part is trimmed. Three parts
 * are read as angle, start colour and end colour, and four add a centre colour. Each colour is
 * either a '$' reference to a Color style or a literal colour string. valid() reports mValid
 * rather than whether the attribute is non-null.
 */
package com.velreren.qyui.style.css

import app.util.array.ColorParser as ColorUtil
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import style.base.AbsFontSizeStyle
import gradient.GradientInfo
import theme.style.ThemedStyle
import java.util.concurrent.ConcurrentHashMap

class BackgroundGradientColor : AbsStyle<GradientInfo> {
    private var mValid = false

    /**
     * These accessors go through attribute, so they throw when parsing produced no GradientInfo.
     */
    val angle: Int?
        get() = attribute.angle

    val startColor: Int
        get() = attribute.startColor

    val centerColor: Int?
        get() = attribute.centerColor

    val endColor: Int
        get() = attribute.endColor
    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    override fun valid(): Boolean {
        return mValid
    }

    private fun resolveColor(s: String): Any? {
        // Stays 0 when a reference finds no style or finds a style that is not a Color.
        var c = 0
        if (isRefValue(s)) {
            val gradientColor = getAbsStyleByRef(s)
            if (gradientColor is Color) {
                // Cast to Number and truncated to Int; this throws if the referenced attribute is
                // not a Number.
                c = (gradientColor.attribute as Number).toInt()
            }
        } else {
            // Passes 0 as the fallback colour for the literal text.
            c = ColorUtil.parseColorOrDefault(s, 0)
        }
        return c
    }

    override fun parse(cssValueText: String): GradientInfo? {
        // For "(90, #fff, #000)" this gives "90, #fff, #000". Without '(' indexOf returns -1, so
        // the content starts at index 0. Without ')' lastIndexOf returns -1, and subSequence
        // throws.
        val contentStr = cssValueText.subSequence(cssValueText.indexOf('(') + 1, cssValueText.lastIndexOf(')'))
        val tempStrings = contentStr.split(",".toRegex())
        val strings: MutableList<String> = ArrayList<String>(tempStrings.size)
        for (temp in tempStrings) {
            strings.add(temp.trim())
        }
        // Only trailing empty entries are dropped, so "(90,a,b,)" still yields 3 parts. An empty
        // entry in the middle is kept and counts toward the size.
        val splits = strings.dropLastWhile { it.isEmpty() }.toTypedArray()

        return when (splits.size) {
            3 -> {
                // The angle comes from Sizing.obtain(...).size, truncated toward zero by toInt, so
                // 45.9 becomes 45.
                val angle: Int = Sizing.obtain(splits[0]).size.toInt()
                val startColor: Int = resolveColor(splits[1]) as Int
                val endColor: Int = resolveColor(splits[2]) as Int
                mValid = true
                GradientInfo(angle, startColor, endColor = endColor)
            }
            4 -> {
                val angle: Int = Sizing.obtain(splits[0]).size.toInt()
                val startColor: Int = resolveColor(splits[1]) as Int
                val centerColor: Int = resolveColor(splits[2]) as Int
                val endColor: Int = resolveColor(splits[3]) as Int
                mValid = true
                GradientInfo(angle, startColor, centerColor, endColor)
            }
            else -> {
                // Any other part count, such as "(90, #fff)", gives null and leaves mValid as it
                // was.
                null
            }
        }
    }

    private class GradientColorParser : AbsFontSizeStyle<BackgroundGradientColor>() {
        companion object {
            private var sInstance = GradientColorParser()

            val instance: GradientColorParser
                get() = sInstance
        }
    }

    companion object {
        private val POOL = ConcurrentHashMap<String, BackgroundGradientColor>(8)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<BackgroundGradientColor> {
            return GradientColorParser.instance
        }
    }
}
