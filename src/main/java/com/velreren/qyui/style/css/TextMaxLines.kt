/*
 * Parses a maximum line count from CSS text. Only text made entirely of digits is converted, and
 * anything else, or any conversion that throws, yields null.
 */
package com.velreren.qyui.style.css

import android.text.TextUtils
import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import theme.style.ThemedStyle
import app.util.array.Logger
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class TextMaxLines(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Int>(name, cssValueText, themedStyle), Serializable {
    override fun parse(cssValueText: String): Int? {
        try {
            // isDigitsOnly rejects signs and decimals such as "-1" or "2.5". It is true for an
            // empty string, whose toInt then throws; digit strings too long for Int also throw.
            if (TextUtils.isDigitsOnly(cssValueText)) {
                return cssValueText.toInt()
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, and the method then returns null.
            Logger.logException(TAG, e)
        }
        return null
    }

    companion object {
        private var TAG = "TextMaxLines"
        private val TEXTMAXLINESPOOL = ConcurrentHashMap<String, TextMaxLines>(8)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.getInstance()
        }
    }

    private class ParserHolder : AbsFontSizeStyle<TextMaxLines?>() {
        companion object {
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
