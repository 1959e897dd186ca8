/*
 * Parses a four-part text shadow value into this object's own fields and returns the object itself
 * as the parsed attribute. The two offsets and the radius come from Sizing sizes, and the color
 * comes from ColorParser. valid is true only after some parse has seen four tokens. Other token
 * counts leave the fields as they were.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import theme.style.ThemedStyle
import app.util.array.ColorParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * The class is its own attribute type, so a parsed result and the style object are the same
 * instance.
 */
class TextShadow(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<TextShadow>(name, cssValueText, themedStyle), Serializable {
    /**
     * 字体阴影半径
     */
    var shadowLayerRadius = 0f
        private set

    /**
     * 字体阴影偏移量X
     * dx > 0: 右移,  dx < 0: 左移
     */
    var shadowLayerDx = 0f
        private set

    /**
     * 字体阴影偏移量Y
     * dy > 0: 下移,  dy < 0: 上移
     */
    var shadowLayerDy = 0f
        private set

    /**
     * 字体阴影颜色
     */
    var shadowLayerColor = 0
        private set
    /**
     * Set to true only by a four-token parse and never reset.
     */
    private var mValid = false
    override fun toString(): String {
        return "TextShadow{" +
                "mShadowLayerRadius=" + shadowLayerRadius +
                ", mShadowLayerDx=" + shadowLayerDx +
                ", mShadowLayerDy=" + shadowLayerDy +
                ", mShadowLayerColor=" + shadowLayerColor +
                ", mValid=" + mValid +
                '}'
    }

    override fun valid(): Boolean {
        return mValid
    }

    override fun parse(cssValueText: String): TextShadow {
        // The tokens are read in the order dx, dy, radius, color, which is not the order in which
        // the fields are declared above.
        val colors = cssValueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (colors.size == 4) { //解析第一个值
            shadowLayerDx = Sizing.obtain(colors[0]).size
            shadowLayerDy = Sizing.obtain(colors[1]).size
            shadowLayerRadius = Sizing.obtain(colors[2]).size
            // If parseColor returns null, the !! throws, leaving dx, dy and radius already stored
            // and mValid unchanged.
            shadowLayerColor = ColorParser.parseColor(colors[3])!!
            mValid = true
        }
        // This object is returned whatever the token count, so callers must check valid() to tell
        // whether parsing succeeded.
        return this
    }

    companion object {
        private val POOL = ConcurrentHashMap<String, TextShadow>(8)

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return ParserHolder.getInstance()
        }
    }

    private class ParserHolder : AbsFontSizeStyle<TextShadow?>() {
        companion object {
            private var parserInstance = ParserHolder()

            fun getInstance(): ParserHolder {
                return parserInstance
            }
        }
    }
}
