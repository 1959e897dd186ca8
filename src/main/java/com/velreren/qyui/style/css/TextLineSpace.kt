/*
 * Declares a line-spacing style that takes all of its parsing from Size and adds only a companion
 * that returns one shared ParserHolder object.
 */
package com.velreren.qyui.style.css

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle

class TextLineSpace(name: String, cssValueText: String, themedStyle: ThemedStyle?) : Size(name, cssValueText, themedStyle), Serializable {
    companion object {
        private var TEXTLINESPACEPOOL = ConcurrentHashMap<String, TextLineSpace?>(8)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.getInstance()
        }
    }

    private class ParserHolder : AbsFontSizeStyle<TextLineSpace?>() {
        companion object {
            /**
             * Created once with the companion, so getInstance returns the same object on every
             * call.
             */
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
