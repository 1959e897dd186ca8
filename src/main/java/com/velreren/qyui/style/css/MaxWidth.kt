/*
 * A max-width style value that is sized the same way as its Size parent. obtainParser returns one
 * shared parser, which the holder's companion object creates when the holder class is first
 * loaded.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import parser.AbsStyleParser
import theme.style.ThemedStyle
import java.io.Serializable

class MaxWidth(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    Size(name, cssValueText, themedStyle), Serializable {

    private class ParserHolder : AbsStyleParser<MaxWidth>() {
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
