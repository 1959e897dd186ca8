/*
 * Keeps a font family name as plain text, with no parsing step, and shares one parser object
 * through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class FontFamily(name: String, cssValueText: String, themeStyle: ThemedStyle?) :
    AbsStyle<String>(name, cssValueText, themeStyle), Serializable {

    /**
     * The text is returned exactly as given, with no trimming, lowercasing or splitting of
     * comma-separated lists.
     */
    override fun parse(cssValueText: String): String? {
        return cssValueText
    }

    private class ParserHolder : AbsFontSizeStyle<FontFamily>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> = ParserHolder.instance
        private var FONTFAMILYPOOL = ConcurrentHashMap<String, FontFamily>(8)
    }

}
