/*
 * Declares the shadow padding style, a Padding that parses four-sided Spacing values without
 * Space's shared cache, along with a parser singleton and an instance map.
 */
package com.velreren.qyui.style.css

import parser.AbsStyleParser
import com.velreren.qyui.style.unit.Spacing
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class ShadowPadding
/**
 * 构造函数
 *
 * @param name  属性名称
 * @param cssValueText 属性值文本
 */
(name: String, cssValueText: String, themedStyle: ThemedStyle?) : Padding(name, cssValueText, themedStyle), Serializable {


    // Skips Space.parse and its pool, so each call builds a fresh Spacing that is neither read
    // from nor stored in that cache; empty text or a single unsupported value gives null.
    override fun parse(cssValueText: String): Spacing? {
        return parseCompletely(mCssPropertyName, cssValueText)
    }

    private class ParserHolder : AbsStyleParser<ShadowPadding>() {


        companion object {

            val instance = ParserHolder()
        }
    }

    companion object {
        private val serialVersionUID = 1L
        val POOL: ConcurrentHashMap<String, ShadowPadding> = ConcurrentHashMap(8)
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
