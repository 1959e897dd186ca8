/*
 * Turns an align-self value into a Yoga alignment constant, returning null for unknown text. Its
 * parse override is the only behaviour added to AbsStyle. A private ParserPool singleton of
 * AbsFontSizeStyle is exposed through two companion getters that return the same object. A
 * concurrent map keyed by string sits beside them in the companion.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaAlign
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexAlignSelfStyle parses an align_self string to YogaAlign,
 * If parsing fails, null is returned
 *
 */
open class FlexAlignSelfStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<YogaAlign?>(name, cssValueText, themedStyle), Serializable {

    private class ParserPool : AbsFontSizeStyle<FlexAlignSelfStyle>() {
        companion object {
            /**
             * Gives Java callers a static accessor for the singleton, which is created lazily on
             * first use of this companion.
             */
            @kotlin.jvm.JvmStatic
            val instance = ParserPool()
        }
    }

    override fun parse(cssValueText: String): YogaAlign? {
        // There are six accepted strings, each exact and case-sensitive: "baseline" maps to
        // BASELINE, but "Baseline", "align-baseline" or "" all return null.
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
        private const val serialVersionUID = 1L
        /**
         * A thread-safe map with initial capacity 32 that is shared across all instances.
         */
        val ALIGNPOOL = ConcurrentHashMap<String, FlexAlignSelfStyle>(32)

        /**
         * The return type hides the private ParserPool, so callers see only AbsFontSizeStyle<*>.
         */
        fun getParser(): AbsFontSizeStyle<*> {
            return ParserPool.instance
        }

        @kotlin.jvm.JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*>{
            return getParser()
        }
    }

}
