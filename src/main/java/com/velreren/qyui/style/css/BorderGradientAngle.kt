/*
 * Holds a border gradient angle as the integer that ValueParser.toInt reads from the text. A
 * single shared parser object is exposed through the companion.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import theme.style.ThemedStyle
import app.util.array.ValueParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BorderGradientAngle : AbsStyle<Int>, Serializable {

    override fun valid(): Boolean {
        // Only non-negative angles count, so "90" is valid and "-45" is not.
        return attribute >= 0
    }

    override fun parse(cssValueText: String): Int? {
        // The whole text goes to ValueParser.toInt with no trimming or unit stripping here. Any
        // suffix such as "deg" is left for toInt to accept or reject.
        return ValueParser.toInt(cssValueText)
    }

    private object GradientAngleParser : AbsFontSizeStyle<BorderGradientAngle>()

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L
        private val POOL: ConcurrentHashMap<String, BorderGradientAngle?> = ConcurrentHashMap<String, BorderGradientAngle?>(8)

        val parser: AbsFontSizeStyle<*>
            get() = GradientAngleParser

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }

    }
}
