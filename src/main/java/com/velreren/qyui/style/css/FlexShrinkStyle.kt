/*
 * Holds a flex shrink factor as a Float parsed by ValueParser.toFloat, rejects negative factors in
 * valid, and shares one parser object through obtainParser.
 */
package com.velreren.qyui.style.css

import app.util.array.ValueParser
import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexShrinkStyle
 *
 * @RequestType String
 */
class FlexShrinkStyle
(name: String, cssValueText: String, themeStyle: ThemedStyle?) : AbsStyle<Float>(name, cssValueText, themeStyle), Serializable {
    // A factor of 0 is valid, while -1 fails because the check is >= 0.
    public override fun valid(): Boolean {
        return attribute >= 0
    }

    // Conversion is left to ValueParser.toFloat, and its result, null included, is returned
    // unchanged.
    protected override fun parse(cssValueText: String): Float? {
        return ValueParser.toFloat(cssValueText)
    }

    private class ParserHolder : AbsFontSizeStyle<FlexShrinkStyle>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.instance
        }
        private val POOL = ConcurrentHashMap<String, FlexShrinkStyle>(8)
    }
}
