/*
 * Base color style whose parse hands the raw text to ColorParser.parseColor and returns the
 * resulting Int. BorderColor, EndColor and the border start and end colors inherit this parse
 * unchanged. A private parser singleton is shared through the companion.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import theme.style.ThemedStyle
import app.util.array.ColorParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class Color : AbsStyle<Int>, Serializable {

    private object ColorStyleParser : AbsFontSizeStyle<Color>()

    override fun parse(cssValueText: String): Int? {
        /**
         * The text is passed as is, with no trimming or case folding. The formats accepted are
         * whatever ColorParser accepts.
         */
        return ColorParser.parseColor(cssValueText)
    }

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L
        private val POOL: ConcurrentHashMap<String, Color?> = ConcurrentHashMap<String, Color?>(32)

        val parser: AbsFontSizeStyle<*>
            get() = ColorStyleParser

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }

    }
}
