/*
 * Maps the text of an align-items value to a Yoga alignment constant and yields null for any text
 * it does not recognise. The class plugs into AbsStyle by overriding parse. A private nested
 * ParserPool singleton, typed against this class, is handed out through getParser and
 * obtainParser. The companion also holds a shared concurrent map keyed by string.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaAlign
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexAlignItemStyle parses an align_items string to YogaAlign,
 * If parsing fails, null is returned
 *
 */
open class FlexAlignItemStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<YogaAlign?>(name, cssValueText, themedStyle), Serializable {

    /**
     * Built once, when its companion is first touched, so both companion getters always hand back
     * this same object.
     */
    private class ParserPool : AbsFontSizeStyle<FlexAlignItemStyle>() {
        companion object {
            @JvmStatic
            val instance = ParserPool()
        }
    }

    override fun parse(cssValueText: String): YogaAlign? {
        // Matching is exact and case-sensitive, with underscores: "flex_start" gives FLEX_START,
        // while "flex-start" or "Center" fall through to else and give null.
        when (cssValueText) {
            "auto" -> {
                return YogaAlign.AUTO
            }
            "flex_start" -> {
                return YogaAlign.FLEX_START
            }
            "center" -> {
                return YogaAlign.CENTER
            }
            "flex_end" -> {
                return YogaAlign.FLEX_END
            }
            "stretch" -> {
                return YogaAlign.STRETCH
            }
            "baseline" -> {
                return YogaAlign.BASELINE
            }
            else -> return null
        }
    }

    companion object {
        /**
         * Java serialization checks this value on read, and a mismatch makes deserialization fail
         * with InvalidClassException.
         */
        private const val serialVersionUID = 1L
        /**
         * Shared by every instance and thread, starting with capacity 32; ConcurrentHashMap
         * rejects null keys and null values.
         */
        val ALIGNPOOL = ConcurrentHashMap<String, FlexAlignItemStyle>(32)

        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        /**
         * Static on the JVM, so Java can call it without going through Companion; it only
         * delegates to getParser.
         */
        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return getParser()
        }
    }

}
