/*
 * Declares the start color style, a Color that counts as invalid when its parsed value is 0, with
 * a parser singleton and an instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class StartColor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : Color(name, cssValueText, themedStyle), Serializable {



    /**
     * Overrides Color's check so that only a nonzero attribute is valid, and a value of 0 makes
     * this style invalid.
     */
    override fun valid(): Boolean {
        return attribute != 0
    }

    private class ParserHolder : AbsStyleParser<StartColor>() {

        companion object {

            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        val POOL: ConcurrentHashMap<String, StartColor> = ConcurrentHashMap(32)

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
