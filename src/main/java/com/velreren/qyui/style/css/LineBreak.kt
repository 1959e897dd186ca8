package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable

/**
 * How a text that does not fit is cut: 0 or 1 end truncation with the visible marker, 2 none,
 * 3 at the start, 4 at the end, 5 in the middle.
 */
class LineBreak(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<Int>(name, cssValueText, themedStyle), Serializable {

    override fun parse(cssValueText: String): Int? = when (cssValueText) {
        "truncate-visible" -> 1
        "clip", "none" -> 2
        "head" -> 3
        "tail" -> 4
        "middle" -> 5
        else -> cssValueText.toIntOrNull()?.takeIf { it in 0..5 }
    }

    private class ParserHolder : AbsStyleParser<LineBreak>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> = ParserHolder.instance
    }
}
