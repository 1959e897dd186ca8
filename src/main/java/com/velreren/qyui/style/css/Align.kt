/*
 * Alignment style that maps a fixed set of keywords to Aligning values through the inherited
 * AbsStyle parsing flow. Unknown keywords parse to null, so valid() is false for them. A single
 * shared parser instance is handed out through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Aligning
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class Align(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<Aligning?>(name, cssValueText, themedStyle), Serializable {
    override fun parse(cssValueText: String): Aligning? {
        // Matching is exact and case-sensitive on the trimmed text. "center" gives CENTER, while
        // "Center" or "middle" give null.
        return if ("center" == cssValueText) {
            Aligning.CENTER
        } else if ("left" == cssValueText) {
            Aligning.LEFT
        } else if ("right" == cssValueText) {
            Aligning.RIGHT
        } else if ("top" == cssValueText) {
            Aligning.TOP
        } else if ("bottom" == cssValueText) {
            Aligning.BOTTOM
        } else {
            null
        }
    }

    private class AlignParser : AbsFontSizeStyle<Align>() {
        companion object {
            /**
             * Created once when the companion initialises. Every obtainParser call returns this
             * same instance.
             */
            private var sInstance = AlignParser()

            val instance: AlignParser
                get() = sInstance
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        private val ALIGNPOOL = ConcurrentHashMap<String, Align>(32)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return AlignParser.instance
        }
    }
}
