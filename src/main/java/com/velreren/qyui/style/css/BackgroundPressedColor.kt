package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * Pressed-state background colour style that reuses Color's parsing and reference resolution
 * unchanged. Its companion returns a single shared PressedColorParser instance from obtainParser.
 */
class BackgroundPressedColor(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    Color(name, cssValueText, themedStyle), Serializable {
    private class PressedColorParser : AbsFontSizeStyle<BackgroundPressedColor>() {
        companion object {
            private var sInstance = PressedColorParser()

            val instance: PressedColorParser
                get() = sInstance
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        private val COLORPOOL = ConcurrentHashMap<String, BackgroundPressedColor>(32)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            // Returns the one instance held by PressedColorParser's companion on every call.
            return PressedColorParser.instance
        }
    }
}
