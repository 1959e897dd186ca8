/*
 * Declares the selected-state color style, keeping Color's parsing as is and adding a parser
 * singleton and a shared instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class SelectedColor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : Color(name, cssValueText, themedStyle), Serializable {


    private class ParserHolder : AbsStyleParser<SelectedColor>() {

        companion object {

            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        /**
         * Public concurrent map sized for 32 entries, shared by everything that uses this class.
         */
        val POOL: ConcurrentHashMap<String, SelectedColor> = ConcurrentHashMap(32)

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
