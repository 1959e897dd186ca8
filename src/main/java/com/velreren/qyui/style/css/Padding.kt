/*
 * Declares the padding style, a Space whose four-sided values come from Space's cached parse, plus
 * a parser singleton and a shared instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * Open so ShadowPadding can extend it and replace the cached parse with a direct one.
 */
open class Padding
/**
 * 构造函数
 *
 * @param name  属性名称
 * @param cssValueText 属性值文本
 */
(name: String, cssValueText: String, themedStyle: ThemedStyle?) : Space(name, cssValueText, themedStyle), Serializable {

    private class ParserHolder : AbsStyleParser<Padding>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        /**
         * Public concurrent String-keyed map, sized for 256 entries before it grows.
         */
        val POOL: ConcurrentHashMap<String, Padding> = ConcurrentHashMap(256)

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
