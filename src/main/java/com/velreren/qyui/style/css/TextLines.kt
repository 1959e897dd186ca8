/*
 * Reads a line count from CSS text through ValueParser.toInt and treats the style as valid only
 * when the attribute is at least 1. A companion returns one shared ParserHolder object.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import theme.style.ThemedStyle
import app.util.array.ValueParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class TextLines(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Int>(name, cssValueText, themedStyle), Serializable {
    override fun valid(): Boolean {
        // A count of 2 passes this check, but 0 or any negative count fails.
        return attribute >= 1
    }

    override fun parse(cssValueText: String): Int? {
        return ValueParser.toInt(cssValueText)
    }

    companion object {
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, TextLines>(8)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.getInstance()
        }
    }

    private class ParserHolder : AbsFontSizeStyle<TextLines>() {
        companion object {
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
