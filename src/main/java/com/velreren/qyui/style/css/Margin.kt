/*
 * Gives the css margin property its own style type; the value handling is inherited from Space,
 * and obtainParser hands out one shared parser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable

/** Outer spacing, in css shorthand order: top right bottom left. */
class Margin(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    Space(name, cssValueText, themedStyle), Serializable {

    /**
     * Created once with the companion and returned by every obtainParser call.
     */
    private class ParserHolder : AbsStyleParser<Margin>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> = ParserHolder.instance
    }
}
