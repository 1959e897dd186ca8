/*
 * Color style for borders that inherits Color's parsing and validity unchanged. It only adds its
 * own private parser object, returned by both the parser property and the Java-static
 * obtainParser.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class BorderColor : Color, Serializable {

    private object BorderColorParser : AbsFontSizeStyle<BorderColor>()

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BorderColor?> = ConcurrentHashMap<String, BorderColor?>(32)

        val parser: AbsFontSizeStyle<BorderColor?>
            get() = BorderColorParser

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<BorderColor?> {
            return parser
        }

    }
}
