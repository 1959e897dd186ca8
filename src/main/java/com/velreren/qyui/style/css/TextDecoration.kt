/*
 * Maps a CSS text-decoration keyword to a Decoration value and makes one shared parser object
 * available through the companion. parse compares the raw text exactly against underline, overline
 * and line-through. Any other text, including none or a keyword in different case, yields
 * Decoration.NONE. Two TextDecoration objects are compared only by the ordinal of their attribute.
 */
package com.velreren.qyui.style.css

import android.text.TextUtils
import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Decoration
import theme.style.ThemedStyle
import app.util.array.Logger
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class TextDecoration(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Decoration>(name, cssValueText, themedStyle), Serializable {
    override fun equals(other: Any?): Boolean {
        if (other is TextDecoration) {
            // Two decorations are equal when their attributes have the same ordinal, even if their
            // names or source text differ; any other kind of object falls back to the superclass
            // check.
            return other.attribute.ordinal == this.attribute.ordinal
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        private const val serialVersionUID = 1L
        private val NONE_VALUE = "none"
        private var UNDERLINE_VALUE = "underline"
        private var OVERLINE_VALUE = "overline"
        private var THROUGHLINE_VALUE = "line-through"
        private var TEXTDECORATIONPOOL = ConcurrentHashMap<String, TextDecoration>()

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            // Each call returns the same ParserHolder object, which is built once when its
            // companion is initialized.
            return ParserHolder.getInstance()
        }
    }

    override fun parse(cssValueText: String): Decoration {
        Logger.error("TextDecoration", cssValueText)
        // TextUtils.equals is case-sensitive, so "Underline" falls through to NONE, while
        // "line-through" gives THROUGHLINE.
        return if (TextUtils.equals(UNDERLINE_VALUE, cssValueText)) {
            Decoration.UNDERLINE
        } else if (TextUtils.equals(OVERLINE_VALUE, cssValueText)) {
            Decoration.OVERLINE
        } else if (TextUtils.equals(THROUGHLINE_VALUE, cssValueText)) {
            Decoration.THROUGHLINE
        } else {
            Decoration.NONE
        }
    }

    private class ParserHolder : AbsFontSizeStyle<TextDecoration>() {
        companion object {
            /**
             * Built eagerly with the companion and then handed out unchanged by getInstance.
             */
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
