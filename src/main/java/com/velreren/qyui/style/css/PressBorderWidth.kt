/*
 * Declares the pressed-state border width style, inheriting its parsing from BorderWidth and
 * adding a parser singleton and an instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class PressBorderWidth(name: String, cssValueText: String, themedStyle: ThemedStyle?) : BorderWidth(name, cssValueText, themedStyle), Serializable {

    private class ParserHolder : AbsStyleParser<PressBorderWidth>() {

        companion object {

            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        /**
         * Declared internal var, unlike the other pools, so code in the same module can assign a
         * different map, and a reference kept from earlier would then miss it.
         */
        internal var POOL: ConcurrentHashMap<String, PressBorderWidth> = ConcurrentHashMap(32)

        /**
         * 创建Style解析器
         *
         * @return AbsStyleParser
         */
        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> {

            return PressBorderWidth.ParserHolder.instance
        }
    }
}
