/*
 * Parses the value stored under "image-scale-type" into an ImageView.ScaleType.
 */
package com.velreren.qyui.style.css

import android.widget.ImageView
import com.velreren.qyui.style.AbsStyle
import parser.AbsStyleParser
import theme.style.ThemedStyle

/** How an image fills its view: the css "object-fit" words and the ScaleType names. */
class ImageScaleType(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<ImageView.ScaleType>(name, cssValueText, themedStyle) {

    /**
     * Four css words are mapped first; any other text is matched to an enum name ignoring case,
     * with hyphens turned into underscores, so "center-crop" gives CENTER_CROP and an unknown word
     * gives null.
     */
    override fun parse(cssValueText: String): ImageView.ScaleType? = when (cssValueText) {
        "cover" -> ImageView.ScaleType.CENTER_CROP
        "contain" -> ImageView.ScaleType.FIT_CENTER
        "fill" -> ImageView.ScaleType.FIT_XY
        "none" -> ImageView.ScaleType.CENTER
        else -> ImageView.ScaleType.values().firstOrNull { it.name.equals(cssValueText.replace('-', '_'), true) }
    }

    private class ParserHolder : AbsStyleParser<ImageScaleType>() {
        companion object {
            val instance = ParserHolder()
        }
    }

    companion object {
        @JvmStatic
        fun obtainParser(): AbsStyleParser<*> = ParserHolder.instance
    }
}
