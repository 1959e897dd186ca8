/*
 * Turns a position value, relative or absolute, into a YogaPositionType for layout, and shares one
 * parser object through obtainParser.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaPositionType
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * position: relative | absolute
 *
 * @RequestType String
 */
open class FlexPositionTypeStyle
(name: String,
 cssValueText: String,
 themeStyle: ThemedStyle?) : AbsStyle<YogaPositionType>(name, cssValueText, themeStyle), Serializable {
    companion object {
        /**
         * Fixed version for Java serialization; changing it stops instances serialized earlier
         * from loading.
         */
        private const val serialVersionUID = 1L

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            // Returns the same ParserHolder object on every call.
            return ParserHolder.instance
        }
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexPositionTypeStyle>(32)
    }

    // Only the two exact lowercase words map to a type: "absolute" gives ABSOLUTE, while "fixed"
    // or "Absolute" gives null.
    override fun parse(cssValueText: String): YogaPositionType? {
        return if ("relative" == cssValueText) {
            YogaPositionType.RELATIVE
        } else if ("absolute" == cssValueText) {
            YogaPositionType.ABSOLUTE
        } else {
            null
        }
    }

    private class ParserHolder : AbsFontSizeStyle<FlexPositionTypeStyle>() {
        companion object {
            val instance = ParserHolder()
        }
    }
}
