/*
 * Declares the pressed-state border radius style, a BorderRadius whose parse goes straight to
 * parseCompletely, plus a parser singleton and an instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import com.velreren.qyui.style.unit.Cornering
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class PressBorderRadius(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
        BorderRadius(name, cssValueText, themedStyle), Serializable {

    /**
     * Replaces the inherited parse so that every call runs parseCompletely on the raw text and
     * returns its Cornering result.
     */
    override fun parse(cssValueText: String): Cornering? {
        return parseCompletely(cssValueText)
    }

    private class ParserHolder : AbsStyleParser<PressBorderRadius>() {

        companion object {

            val instance = ParserHolder()
        }
    }

    companion object {

        /**
         * Concurrent String-keyed map sized for 64 entries before it grows.
         */
        val POOL: ConcurrentHashMap<String, PressBorderRadius> = ConcurrentHashMap(64)

        /**
         * 创建Style解析器
         *
         * @return AbsStyleParser
         */
        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> {

            return PressBorderRadius.ParserHolder.instance
        }
    }
}
