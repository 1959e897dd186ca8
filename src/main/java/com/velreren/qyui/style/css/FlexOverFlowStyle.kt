/*
 * Turns an overflow value such as visible, hidden or scroll into a YogaOverflow for layout, and
 * hands out one shared parser object through obtainParser.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaOverflow
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * overflow: visible | hidden | scroll
 *
 * @RequestType String
 */
open class FlexOverFlowStyle
(name: String,
 cssValueText: String,
 themeStyle: ThemedStyle?) : AbsStyle<YogaOverflow>(name, cssValueText, themeStyle), Serializable {
    companion object {
        /**
         * Fixed version for Java serialization; changing it stops instances serialized earlier
         * from loading.
         */
        private const val serialVersionUID = 1L

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            // Every call returns the same ParserHolder instance, built once when its companion is
            // first touched.
            return ParserHolder.instance
        }
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexOverFlowStyle>(32)
    }

    // Matching is exact and case-sensitive: "hidden" gives HIDDEN, but "Hidden" or " hidden" falls
    // through to null.
    override fun parse(cssValueText: String): YogaOverflow? {
        return if ("visible" == cssValueText) {
            YogaOverflow.VISIBLE
        } else if ("hidden" == cssValueText) {
            YogaOverflow.HIDDEN
        } else if ("scroll" == cssValueText) {
            YogaOverflow.SCROLL
        } else {
            null
        }
    }

    private class ParserHolder : AbsFontSizeStyle<FlexOverFlowStyle>() {
        companion object {
            val instance = ParserHolder()
        }
    }
}
