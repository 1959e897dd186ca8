/*
 * Reduces a video scale value to one of two code strings. Text exactly equal to FIT_END is kept,
 * and every other input, including empty text, becomes DEFAULT.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import theme.style.ThemedStyle
import java.util.concurrent.ConcurrentHashMap

class VideoScaleType(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<String>(name, cssValueText, themedStyle) {
    override fun parse(cssValueText: String): String {
        // when compares strings exactly, so "1" returns FIT_END, while "2" or " 1" with a leading
        // space returns DEFAULT.
        when (cssValueText) {
            FIT_END -> {
                return FIT_END
            }
            else -> {
            }
        }
        return DEFAULT
    }

    companion object {
        const val DEFAULT = "0"
        const val FIT_END = "1"
        private val POOL = ConcurrentHashMap<String, VideoScaleType>()

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.getInstance()
        }
    }

    private class ParserHolder : AbsFontSizeStyle<VideoScaleType>() {
        companion object {
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
