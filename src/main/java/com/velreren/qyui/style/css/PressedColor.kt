/*
 * Declares the pressed color style, a Color with unchanged parsing plus a lazily built parser
 * singleton and a concurrent instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class PressedColor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : Color(name, cssValueText, themedStyle), Serializable {


    /**
     * Its companion instance is created by JVM class initialization the first time obtainParser
     * reads it, and that same object is returned on later calls.
     */
    private  class ParserHolder : AbsStyleParser<PressedColor>() {

        companion object {

            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        val POOL: ConcurrentHashMap<String, PressedColor> = ConcurrentHashMap(32)
        /**
         * 创建Style解析器
         *
         * @return AbsStyleParser
         */
        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> {

            return PressedColor.ParserHolder.instance
        }
    }
}
