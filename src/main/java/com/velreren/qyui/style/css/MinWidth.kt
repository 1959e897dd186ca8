/*
 * Declares the min-width style, which takes its Sizing parsing and size getters from Size and adds
 * a parser singleton and a shared instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class MinWidth(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
        Size(name, cssValueText, themedStyle), Serializable {

    /**
     * JVM class initialization builds instance only when obtainParser first reads ParserHolder,
     * and the same parser is returned afterwards.
     */
    private class ParserHolder : AbsStyleParser<MinWidth>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        val MIN_WIDTH_POOL: ConcurrentHashMap<String, MinWidth> = ConcurrentHashMap(8)
        /**
         * 创建Style解析器
         *
         * @return AbsStyleParser
         */
        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> {
            return ParserHolder.instance
        }
    }
}
