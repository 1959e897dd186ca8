/*
 * Reduces a css font-weight to a bold flag for text styling.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable

/** 1 for bold ("bold", "bolder" or a weight of 600 and more), 0 for normal. */
class FontWeight(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<Int>(name, cssValueText, themedStyle), Serializable {

    /**
     * Numbers split at 600: "700" gives 1, "400" and "-5" give 0, while a word not listed above,
     * such as "medium", gives null.
     */
    override fun parse(cssValueText: String): Int? = when (cssValueText) {
        "bold", "bolder" -> 1
        "normal", "lighter" -> 0
        else -> cssValueText.toIntOrNull()?.let { if (it >= 600) 1 else 0 }
    }

    /**
     * Holds the single parser instance that obtainParser returns.
     */
    private class ParserHolder : AbsStyleParser<FontWeight>() {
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
