/*
 * Converts a flex_direction value into a YogaFlexDirection and gives null for anything it does not
 * recognise. parse is the only AbsStyle hook overridden here. The companion exposes a private
 * ParserPool singleton through getParser and obtainParser, and keeps a concurrent map keyed by
 * string.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaFlexDirection
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexDirectionStyle is parse flex_direction string to YogaFlexDirection
 *
 */
open class FlexDirectionStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<YogaFlexDirection?>(name, cssValueText, themedStyle), Serializable {

    private class ParserPool : AbsFontSizeStyle<FlexDirectionStyle>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }
    }

    override fun parse(cssValueText: String): YogaFlexDirection? {
        // Four exact, case-sensitive strings are accepted: "row_reverse" gives ROW_REVERSE, while
        // "row-reverse" or "ROW" return null.
        when (cssValueText) {
            "column" -> {
                return YogaFlexDirection.COLUMN
            }
            "column_reverse" -> {
                return YogaFlexDirection.COLUMN_REVERSE
            }
            "row" -> {
                return YogaFlexDirection.ROW
            }
            "row_reverse" -> {
                return YogaFlexDirection.ROW_REVERSE
            }
            else -> return null
        }
    }

    companion object {
        /**
         * Java serialization compares this on read, and a different value makes deserialization
         * fail.
         */
        private const val serialVersionUID = 1L
        /**
         * Shared map with initial capacity 32; ConcurrentHashMap allows concurrent access but no
         * null keys or values.
         */
        val ALIGNPOOL = ConcurrentHashMap<String, FlexDirectionStyle>(32)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        /**
         * Lets Java call this statically without Companion, and it returns the same singleton.
         */
        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return getParser()
        }
    }

}
