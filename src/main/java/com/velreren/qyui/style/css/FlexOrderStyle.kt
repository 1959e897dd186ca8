/*
 * Stores a flex-order value as a Float converted by ValueParser.toFloat, and counts it valid only
 * when it is zero or more. A private ParserPool singleton is handed out by the companion getters,
 * alongside a concurrent map that starts with capacity 8.
 */
package com.velreren.qyui.style.css

import app.util.array.ValueParser
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexOrderStyle parses flex-order to a float
 *
 */
class FlexOrderStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Float>(name, cssValueText, themedStyle), Serializable {

    private class ParserPool : AbsFontSizeStyle<FlexOrderStyle>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }
    }

    /**
     * An attribute of 0 or 3 passes, while -1 fails, so negative orders count as invalid; NaN
     * fails as well.
     */
    override fun valid(): Boolean {
        return attribute >= 0
    }

    /**
     * The nullable return lets text that does not convert reach the caller as null.
     */
    override fun parse(cssValueText: String): Float? {
        return ValueParser.toFloat(cssValueText)
    }

    companion object {
        private const val serialVersionUID: Long = 1
        /**
         * This map is shared by all instances and safe for concurrent use.
         */
        val POOL = ConcurrentHashMap<String, FlexOrderStyle>(8)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        @kotlin.jvm.JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*>{
            return getParser()
        }
    }
}
