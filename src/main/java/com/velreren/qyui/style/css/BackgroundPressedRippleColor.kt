package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * Ripple colour style for the pressed state that inherits all parsing and reference handling from
 * Color. Its companion exposes one shared PressedRippleColorParser instance through obtainParser.
 */
class BackgroundPressedRippleColor(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    Color(name, cssValueText, themedStyle), Serializable {
    private class PressedRippleColorParser : AbsFontSizeStyle<BackgroundPressedRippleColor>() {
        companion object {
            private var sInstance = PressedRippleColorParser()

            val instance: PressedRippleColorParser
                get() = sInstance
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        private val COLORPOOL = ConcurrentHashMap<String, BackgroundPressedRippleColor>(32)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            // Every call returns the same instance, created when PressedRippleColorParser's
            // companion initialises.
            return PressedRippleColorParser.instance
        }
    }
}
