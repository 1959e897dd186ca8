/*
 * Parses the include-font-padding value into a 1 or 0 flag for text views.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable

/** 1 keeps the font padding of a text view, 0 drops it. */
class IncludeFontPadding(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<Int>(name, cssValueText, themedStyle), Serializable {

    /**
     * Exact matches only: "TRUE" or "yes" give null rather than a flag.
     */
    override fun parse(cssValueText: String): Int? = when (cssValueText) {
        "true", "1" -> 1
        "false", "0" -> 0
        else -> null
    }

    /**
     * The single parser instance obtainParser returns.
     */
    private class ParserHolder : AbsStyleParser<IncludeFontPadding>() {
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
