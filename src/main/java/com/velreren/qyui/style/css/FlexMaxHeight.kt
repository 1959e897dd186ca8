/*
 * Holds a max-height value as a Sizing built by Sizing.obtain, and counts it valid when the size
 * of that Sizing is zero or more. A private ParserPool singleton is exposed through the companion
 * getters, next to a concurrent map that starts with capacity 8.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.unit.Sizing
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexMaxHeight is a wrapper of css property {@code max-height}
 */
class FlexMaxHeight(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Sizing>(name, cssValueText, themedStyle), Serializable {

    private class ParserPool : AbsFontSizeStyle<FlexMaxHeight>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }
    }

    /**
     * A size of 0 passes and -10 fails; the check reads the size of the non-null Sizing held as
     * attribute.
     */
    override fun valid(): Boolean {
        return attribute.size >= 0
    }

    /**
     * Conversion is left entirely to Sizing.obtain, and the nullable return lets it report text it
     * cannot turn into a Sizing.
     */
    override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText)
    }


    companion object {
        private const val serialVersionUID: Long = 1

        /**
         * Thread-safe map shared by all instances, with no null keys or values.
         */
        val POOL = ConcurrentHashMap<String, FlexMaxHeight>(8)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        @kotlin.jvm.JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*>{
            return getParser()
        }
    }
}
