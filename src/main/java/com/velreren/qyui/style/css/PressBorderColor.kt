/*
 * Declares the pressed-state border color style, which keeps BorderColor's parsing unchanged and
 * adds a parser singleton and a shared instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class PressBorderColor(name: String, cssValueText: String, themedStyle: ThemedStyle?)
    : BorderColor(name, cssValueText, themedStyle), Serializable {

    /**
     * ParserHolder is private, so callers outside this class reach its single parser through
     * obtainParser.
     */
    private class ParserHolder : AbsStyleParser<PressBorderColor>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        val POOL: ConcurrentHashMap<String, PressBorderColor> = ConcurrentHashMap(32)

        /**
         * 创建Style解析器
         *
         * @return AbsStyleParser
         */
        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> {
            return PressBorderColor.ParserHolder.instance
        }
    }

}
