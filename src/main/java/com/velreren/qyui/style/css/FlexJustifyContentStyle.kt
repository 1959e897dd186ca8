/*
 * Translates a justify_content value into a YogaJustify constant, yielding null for unknown text.
 * The class only overrides parse from AbsStyle. A private ParserPool singleton is returned by both
 * companion getters, and the companion also keeps a concurrent map keyed by string.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaJustify
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexJustifyContentStyle parses a justify_content string to YogaJustify,
 * If parsing fails, null is returned
 *
 */
open class FlexJustifyContentStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<YogaJustify?>(name, cssValueText, themedStyle), Serializable {

    private class ParserPool : AbsFontSizeStyle<FlexJustifyContentStyle>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }
    }

    override fun parse(cssValueText: String): YogaJustify? {
        // Five exact, case-sensitive strings are mapped: "space_between" gives SPACE_BETWEEN,
        // while "space-between" or "space_evenly" fall to else and return null.
        when (cssValueText) {
            "flex_start" -> {
                return YogaJustify.FLEX_START
            }
            "center" -> {
                return YogaJustify.CENTER
            }
            "flex_end" -> {
                return YogaJustify.FLEX_END
            }
            "space_between" -> {
                return YogaJustify.SPACE_BETWEEN
            }
            "space_around" -> {
                return YogaJustify.SPACE_AROUND
            }
            else -> return null
        }
    }

    companion object {
        /**
         * Java serialization checks this value when reading, so changing it breaks reading data
         * that was written earlier.
         */
        private const val serialVersionUID = 1L
        /**
         * Shared map with initial capacity 32 that is safe for concurrent access and holds no
         * nulls.
         */
        val ALIGNPOOL = ConcurrentHashMap<String, FlexJustifyContentStyle>(32)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        /**
         * Static on the JVM so Java can call it directly; it returns the getParser singleton.
         */
        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return getParser()
        }
    }

}
