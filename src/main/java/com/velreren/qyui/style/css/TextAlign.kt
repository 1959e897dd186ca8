/*
 * Declares the text-align style, inheriting its parsing from Align and adding a parser singleton
 * and a shared instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class TextAlign(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
        Align(name, cssValueText, themedStyle), Serializable {

    private class ParserHolder : AbsStyleParser<TextAlign>() {

        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        /**
         * Concurrent String-keyed map sized for 8 entries before it grows.
         */
        val TEXTALIGNPOOL: ConcurrentHashMap<String, TextAlign> = ConcurrentHashMap(8)

        /**
         * 创建Style解析器
         *
         * @return AbsStyleParser
         */
        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> {
            return TextAlign.ParserHolder.instance
        }
    }

}
