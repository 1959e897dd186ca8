/*
 * A text colour style that inherits all colour parsing from Color and adds only its own validity
 * rule and a shared parser object from obtainParser.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * Color
 *
 * @RequestType String
 */
class FontColor
(name: String, cssValueText: String, themeStyle: ThemedStyle?) : Color(name, cssValueText, themeStyle), Serializable {
    // A colour value of exactly 0 is treated as invalid, and every other value passes.
    public override fun valid(): Boolean {
        val color = attribute
        return color != 0
    }

    private class ParserHolder : AbsFontSizeStyle<FontColor>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            // Each call returns the same ParserHolder object.
            return ParserHolder.instance
        }
        private val COLORPOOL = ConcurrentHashMap<String, FontColor>(32)
    }
}
