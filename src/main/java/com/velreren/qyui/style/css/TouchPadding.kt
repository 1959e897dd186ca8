/*
 * Declares a touch-area padding style that reuses Padding's parsing unchanged and adds a companion
 * that returns one shared ParserHolder object.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.util.concurrent.ConcurrentHashMap

/**
 * 扩展 click 的方框
 */
class TouchPadding(name: String, cssValueText: String, themedStyle: ThemedStyle?) : Padding(name, cssValueText, themedStyle) {
    companion object {
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, TouchPadding>(256)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.getInstance()
        }
    }

    private class ParserHolder : AbsFontSizeStyle<TouchPadding?>() {
        companion object {
            /**
             * Created once with the companion and returned on each getInstance call.
             */
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
