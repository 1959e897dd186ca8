/*
 * Declares a width style whose parsing comes entirely from Size. Its companion supplies one shared
 * ParserHolder object through obtainParser.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class Width(name: String, cssValueText: String, themedStyle: ThemedStyle?) : Size(name, cssValueText, themedStyle), Serializable {
    companion object {
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, Width?>(256)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.getInstance()
        }
    }

    private class ParserHolder : AbsFontSizeStyle<Width?>() {
        companion object {
            /**
             * Created once with the companion, so every getInstance call returns this same object.
             */
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
