/*
 * Declares the pressed-state alpha style, whose value is a Float read straight from the text,
 * along with a parser singleton and an instance map.
 */
package com.velreren.qyui.style.css

import app.util.array.ValueParser
import com.velreren.qyui.style.AbsStyle
import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class PressAlpha(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
        AbsStyle<Float>(name, cssValueText, themedStyle), Serializable {

    private class ParserHolder : AbsStyleParser<PressAlpha>() {


        companion object {
            val instance = ParserHolder()
        }
    }


    /**
     * No cache is consulted here, unlike Space: each call converts the text again through
     * ValueParser.toFloatOr and passes 1f as the alternative value.
     */
    override fun parse(cssValueText: String): Float? {
        return ValueParser.toFloatOr(cssValueText, 1f)
    }

    companion object {
        private val serialVersionUID = 1L
        val POOL: ConcurrentHashMap<String, PressAlpha> = ConcurrentHashMap(32)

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
