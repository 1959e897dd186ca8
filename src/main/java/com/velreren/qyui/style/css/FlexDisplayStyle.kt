/*
 * Maps a display value to YogaDisplay, returning null when the text is not one of the recognised
 * keywords. Only parse is overridden from AbsStyle. A private ParserPool singleton is reached
 * through the companion getters, alongside a concurrent map keyed by string.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaDisplay
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexDisplayStyle parses a display string to YogaDisplay,
 * If parsing fails, null is returned
 *
 */
open class FlexDisplayStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<YogaDisplay?>(name, cssValueText, themedStyle), Serializable {

    private class ParserPool : AbsFontSizeStyle<FlexDisplayStyle>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }
    }

    override fun parse(cssValueText: String): YogaDisplay? {
        // Only "flex" and "none" are recognised, compared exactly; "block", "None" or an empty
        // string all return null.
        when (cssValueText) {
            "flex" -> {
                return YogaDisplay.FLEX
            }
            "none" -> {
                return YogaDisplay.NONE
            }
                else -> return null
        }
    }

    companion object {
        private const val serialVersionUID = 1L
        /**
         * Thread-safe shared map with initial capacity 32.
         */
        val ALIGNPOOL = ConcurrentHashMap<String, FlexDisplayStyle>(32)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        /**
         * This is a static JVM accessor for Java code, and it delegates to getParser.
         */
        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return getParser()
        }
    }

}
