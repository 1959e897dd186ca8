/*
 * Border width style that inherits all size parsing and validation from Size. It only adds a
 * private parser singleton, returned by parser and by obtainParser for Java callers.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class BorderWidth : Size, Serializable {

    private object WidthParser : AbsFontSizeStyle<BorderWidth>()

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L

        val parser: AbsFontSizeStyle<*>
            get() = WidthParser

        /**
         * This returns the same object as parser.
         */
        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }

        private val POOL: ConcurrentHashMap<String, BorderWidth?> = ConcurrentHashMap<String, BorderWidth?>(32)
    }
}
