/*
 * Holds an aspect-ratio value as a Float, converting the text with ValueParser.toFloat and
 * counting it valid only when it is zero or more. A private ParserPool singleton is exposed
 * through the companion getters, next to a concurrent map that starts with capacity 8.
 */
package com.velreren.qyui.style.css

import app.util.array.ValueParser
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexAspectRatioStyle is a wrapper of android css property [aspect-ratio]
 *
 */
class FlexAspectRatioStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Float>(name, cssValueText, themedStyle), Serializable {

    private class ParserPool : AbsFontSizeStyle<FlexAspectRatioStyle>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }

    }

    /**
     * With an attribute of 0, the check passes; with -1.5 it fails. NaN also fails, because any
     * comparison with NaN is false.
     */
    override fun valid(): Boolean {
        return attribute >= 0
    }

    /**
     * The return type is nullable, so a conversion that yields no number reaches the caller as
     * null.
     */
    override fun parse(cssValueText: String): Float? {
        return ValueParser.toFloat(cssValueText)
    }

    companion object {
        private const val serialVersionUID: Long = 1
        val POOL = ConcurrentHashMap<String, FlexAspectRatioStyle>(8)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        /**
         * This is a static JVM entry for Java code, and it returns the same singleton as
         * getParser.
         */
        @kotlin.jvm.JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*>{
            return getParser()
        }
    }
}
