/*
 * Turns a wrap value into a YogaWrap for layout and shares one parser object through obtainParser.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaWrap
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * wrap : no_wrap | wrap
 */
open class FlexWrapStyle(name: String, cssValueText: String, themeStyle: ThemedStyle?) : AbsStyle<YogaWrap>(name, cssValueText, themeStyle), Serializable {

    companion object {
        /**
         * Fixed version for Java serialization; changing it stops instances serialized earlier
         * from loading.
         */
        private const val serialVersionUID = 1L

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.instance
        }
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexWrapStyle>(32)
    }

    /**
     * The accepted spelling is "no_wrap" with an underscore, so "nowrap" or "no-wrap" gives null,
     * as does any other text.
     */
    override fun parse(cssValueText: String): YogaWrap? {
        return when (cssValueText) {
            "no_wrap" -> YogaWrap.NO_WRAP
            "wrap" -> YogaWrap.WRAP
            else -> null
        }
    }

    private class ParserHolder : AbsFontSizeStyle<FlexWrapStyle>() {
        companion object {
            val instance = ParserHolder()
        }
    }

}
