/*
 * Abstract base for styles holding one Sizing value, parsed by Sizing.obtain, with float and int
 * readers of its size.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import theme.style.ThemedStyle
import java.io.Serializable

abstract class Size constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Sizing>(name, cssValueText, themedStyle), Serializable {
    fun getSize(): Float {
        return attribute.size
    }

    /**
     * toInt truncates toward zero, so a size of 12.9 gives 12 and -1.5 gives -1.
     */
    fun getSizeInt(): Int {
        return getSize().toInt()
    }

    override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText)
    }

}
