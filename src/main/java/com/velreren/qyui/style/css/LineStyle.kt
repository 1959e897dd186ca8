/*
 * Base for styles whose value is a line look; subclasses inherit this word-to-number parse.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import theme.style.ThemedStyle
import java.io.Serializable

/** A line's look: 0 solid, 1 dashed, 2 dotted. */
abstract class LineStyle(name: String, cssValueText: String, themedStyle: ThemedStyle?) :
    AbsStyle<Int>(name, cssValueText, themedStyle), Serializable {

    /**
     * Case-sensitive; any other word gives null.
     */
    override fun parse(cssValueText: String): Int? = when (cssValueText) {
        "solid" -> 0
        "dashed" -> 1
        "dotted" -> 2
        else -> null
    }
}
