/*
 * Holds a right offset as a Sizing built by Sizing.obtain, rejects negative sizes in valid, and
 * shares one parser object through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.unit.Sizing
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * FlexPositionRight
 *
 * @RequestType String
 */
class FlexPositionRight
(name: String, cssValueText: String, themeStyle: ThemedStyle?) : AbsStyle<Sizing>(name, cssValueText, themeStyle), Serializable {
    // The check is size >= 0, so an offset of 0 passes and -5 does not.
    public override fun valid(): Boolean {
        return attribute.size >= 0
    }

    // Parsing, units included, is done entirely by Sizing.obtain; a null result from it is
    // returned as is.
    protected override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText)
    }

    private class ParserHolder : AbsFontSizeStyle<FlexPositionRight>() {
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
        private val POOL = ConcurrentHashMap<String, FlexPositionRight>(8)
    }
}
