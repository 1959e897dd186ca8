package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * Border start color that uses Color's parsing with a stricter validity rule. It adds its own
 * private parser singleton, shared through the companion.
 */
class BorderStartColor : Color, Serializable {
    override fun valid(): Boolean {
        // A parsed color equal to 0 counts as invalid here, whereas Color itself does not override
        // valid().
        return attribute != 0
    }

    private object StartColorParser : AbsFontSizeStyle<BorderStartColor>()

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BorderStartColor?> = ConcurrentHashMap<String, BorderStartColor?>(32)

        val parser: AbsFontSizeStyle<*>
            get() = StartColorParser

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }

    }
}
