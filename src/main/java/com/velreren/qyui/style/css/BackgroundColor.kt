/*
 * Background colour style that inherits all value parsing and reference handling from Color,
 * adding no behaviour of its own. Its companion exposes one shared ColorParser instance through
 * obtainParser.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BackgroundColor(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    Color(name, cssValueText, themedStyle), Serializable {
    private class ColorParser : AbsFontSizeStyle<BackgroundColor>() {
        companion object {
            private var sInstance = ColorParser()

            val instance: ColorParser
                get() = sInstance
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        private val COLORPOOL = ConcurrentHashMap<String, BackgroundColor>(128)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            // Returns the same instance on every call, created when ColorParser's companion
            // initialises.
            return ColorParser.instance
        }
    }
}
