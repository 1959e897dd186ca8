/*
 * Maps a text keyword to a Yoga YogaAlign value for flex layout, with one shared parser object
 * reached through the companion. Matching is exact and case-sensitive over six keywords, and any
 * other text parses to null.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.facebook.yoga.YogaAlign
import com.velreren.qyui.style.AbsStyle
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class FlexAlignContentStyle : AbsStyle<YogaAlign>, Serializable {


    /**
     * The keywords use underscores, so "flex_start" maps to FLEX_START, while "flex-start",
     * "Center" or " center" return null. YogaAlign's SPACE_BETWEEN and SPACE_AROUND are never
     * produced here.
     */
    override fun parse(cssValueText: String): YogaAlign? {
        var align: YogaAlign? = null
        if ("auto" == cssValueText) {
            align = YogaAlign.AUTO
        } else if ("flex_start" == cssValueText) {
            align = YogaAlign.FLEX_START
        } else if ("center" == cssValueText) {
            align = YogaAlign.CENTER
        } else if ("flex_end" == cssValueText) {
            align = YogaAlign.FLEX_END
        } else if ("stretch" == cssValueText) {
            align = YogaAlign.STRETCH
        } else if ("baseline" == cssValueText) {
            align = YogaAlign.BASELINE
        }
        return align
    }

    private object AlignParser : AbsFontSizeStyle<FlexAlignContentStyle>()

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L
        private val ALIGNPOOL: ConcurrentHashMap<String?, FlexAlignContentStyle?> = ConcurrentHashMap<String?, FlexAlignContentStyle?>(32)

        val parser: AbsFontSizeStyle<*>
            get() = AlignParser

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }

    }
}
