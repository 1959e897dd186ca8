/*
 * Border line style that takes all parsing and validation from LineStyle. It only adds a private
 * parser singleton, exposed through parser and the Java-static obtainParser.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BorderLine : LineStyle, Serializable {

    private object LineParser : AbsFontSizeStyle<BorderLine>()

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L

        val parser: AbsFontSizeStyle<*>
            get() = LineParser

        /**
         * This returns the same object as parser, so Kotlin and Java callers share one parser.
         */
        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }

        /**
         * 查找缓存样式
         */
        private var BORDERLINEPOOL = ConcurrentHashMap<String, BorderLine?>(32)
    }
}
