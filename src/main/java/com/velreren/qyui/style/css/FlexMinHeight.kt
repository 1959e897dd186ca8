/*
 * Holds a min-height value as a Sizing from Sizing.obtain, counting it valid when the size of that
 * Sizing is not negative. The companion returns a private ParserPool singleton through two getters
 * and keeps a concurrent map that starts with capacity 8.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.unit.Sizing
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexMinHeight is a wrapper of css property {@code min-height}
 */
class FlexMinHeight(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<Sizing>(name, cssValueText, themedStyle), Serializable{

    private class ParserPool : AbsFontSizeStyle<FlexMinHeight>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }
    }

    /**
     * Zero passes; a size of -1 fails, so a negative minimum is rejected.
     */
    override fun valid(): Boolean {
        return attribute.size >= 0
    }

    /**
     * The nullable result lets Sizing.obtain signal text that cannot become a Sizing.
     */
    override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText)
    }


    companion object {
        private const val serialVersionUID: Long = 1

        /**
         * Shared, thread-safe map; ConcurrentHashMap refuses null keys and values.
         */
        val POOL = ConcurrentHashMap<String, FlexMinHeight>(8)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        /**
         * This is a static JVM entry for Java code, and it delegates to getParser.
         */
        @kotlin.jvm.JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*>{
            return getParser()
        }
    }
}
