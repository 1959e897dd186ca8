/*
 * Holds a font size as a Sizing, parsed by the two-argument form of Sizing.obtain, and gives it a
 * value-based equals and hashCode. A guard flag lets initStyle run its body only after this
 * class's own initializers have run, and the init block triggers that run once. Size checks and
 * getSize both read the parsed attribute's size.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.font.CssFontSizeLevelManager
import com.velreren.qyui.style.unit.Sizing
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * @RequestType String
 */
class FontSize(name: String, cssValueText: String, themeStyle: ThemedStyle?, private val fontLevel: CssFontSizeLevelManager.FontSizeLevel) : AbsStyle<Sizing>(name, cssValueText, themeStyle), Serializable {
    /**
     * Counts in equality, so two sizes differing only here are not equal, and it is folded into
     * hashCode to keep equal objects hashing alike.
     */
    var originalSize = 0//原始值，数字，没有带sp等单位
    private var isFinishInit = false
    /**
     * Property initializers have just reset isFinishInit to false, so this block sets it and makes
     * the one full initStyle call.
     */
    init{

        if (!isFinishInit) {
            isFinishInit = true
            initStyle()
        }
    }

    /**
     * Equality needs the same runtime class, the parent's equality and a matching originalSize, in
     * that order.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        if (!super.equals(o)) {
            return false
        }
        val fontSize = o as FontSize?
        return originalSize == fontSize!!.originalSize
    }

    /**
     * Returns the attribute's size as a Float, so a size of 16 gives 16.0f.
     */
    fun getSize(): Float {
        return attribute.size.toFloat()
    }

    /**
     * Follows the usual 31-multiplier pattern: with a parent hash of 7 and originalSize 14, the
     * result is 31 * 7 + 14 = 231.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + originalSize
        return result
    }

    /**
     * If this runs before this class's initializers, for example from a parent constructor,
     * isFinishInit is still false and the call is skipped; the init block later runs it for real.
     */
    override fun initStyle() {
        if (!isFinishInit){
            return
        }
        super.initStyle()
    }

    /**
     * Only a size below zero fails; 0 passes.
     */
    override fun valid(): Boolean {
        return attribute.size >= 0
    }

    /**
     * Unlike the position styles, this passes true as a second argument to Sizing.obtain; the
     * result, null included, is returned as is.
     */
    override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText, true)
    }

    private class ParserHolder : AbsFontSizeStyle<FontSize>() {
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

        private var FONTSIZEPOOL = ConcurrentHashMap<String, FontSize>(32)
    }


}
