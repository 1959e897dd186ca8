/*
 * Holds flex-grow as a Float, parsed through ValueParser.toFloat and counted valid only when it is
 * zero or more. A private ParserPool singleton is exposed through the companion getters, together
 * with a concurrent map that starts with capacity 8.
 */
package com.velreren.qyui.style.css

import app.util.array.ValueParser
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexGrowStyle is a wrapper of android css property [flex-grow]
 *
 */
class FlexGrowStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Float>(name, cssValueText, themedStyle), Serializable {
    private class ParserPool : AbsFontSizeStyle<FlexGrowStyle>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }

    }

    /**
     * An attribute of 0 or 2.0 passes and -1 fails; NaN fails as well, since NaN compares false
     * with everything.
     */
    override fun valid(): Boolean {
        return attribute>=0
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
         * This map is shared by all instances and threads; null keys and values are refused.
         */
        val POOL = ConcurrentHashMap<String, FlexGrowStyle>(8)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        @kotlin.jvm.JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*>{
            return getParser()
        }
    }
}
