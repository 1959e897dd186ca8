/*
 * Represents flex-basis by reusing the Size base class as it is, adding only its own ParserPool
 * singleton. The companion pairs that singleton with a concurrent map that starts with capacity
 * 256.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexBasisStyle is a wrapper of css property {@code flex-basis}
 */
class FlexBasisStyle(name :String,  cssValueText: String, themedStyle: ThemedStyle?) :
        Size(name, cssValueText, themedStyle), Serializable{

    private class ParserPool : AbsFontSizeStyle<FlexBasisStyle>() {
        companion object {
            @kotlin.jvm.JvmStatic
            val instance = ParserPool()
        }

    }


    companion object {
        /**
         * Keeping this value fixed lets serialized FlexBasisStyle objects read back while the
         * class shape stays compatible.
         */
        private const val serialVersionUID: Long = 1

        /**
         * This is thread-safe and shared by all instances, and null keys or values are rejected.
         */
        val HEIGHTPOOL = ConcurrentHashMap<String, FlexBasisStyle>(256)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        /**
         * Static for Java callers; it delegates to getParser.
         */
        @kotlin.jvm.JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*>{
            return getParser()
        }
    }
}
