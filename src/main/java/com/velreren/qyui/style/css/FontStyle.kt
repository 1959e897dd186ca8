/*
 * Parses the css font-style value into an android Typeface style constant.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable

/** The Typeface style: 2 (ITALIC) for "italic" or "oblique", 0 (NORMAL) for "normal". */
class FontStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<Int>(name, cssValueText, themedStyle), Serializable {

    /**
     * Exact, case-sensitive match: "oblique" counts as italic, while "Italic" or any other word
     * gives null.
     */
    override fun parse(cssValueText: String): Int? = when (cssValueText) {
        "italic", "oblique" -> android.graphics.Typeface.ITALIC
        "normal" -> android.graphics.Typeface.NORMAL
        else -> null
    }

    /**
     * One parser shared by all callers, created when the holder's companion is first loaded.
     */
    private class ParserHolder : AbsStyleParser<FontStyle>() {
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
