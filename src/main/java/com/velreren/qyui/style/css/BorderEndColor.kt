/*
 * Border end color that reuses Color's parsing but treats a parsed value of 0 as invalid. Its
 * private parser singleton is shared through the companion.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BorderEndColor : Color, Serializable {

    override fun valid(): Boolean {
        // Any non-zero int passes this check with no further range test, so only a color that
        // parses to 0 is rejected.
        return attribute != 0
    }

    private object EndColorParser : AbsFontSizeStyle<BorderEndColor>()

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BorderEndColor?> = ConcurrentHashMap<String, BorderEndColor?>(32)

        val parser: AbsFontSizeStyle<*>
            get() = EndColorParser

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }

    }
}
