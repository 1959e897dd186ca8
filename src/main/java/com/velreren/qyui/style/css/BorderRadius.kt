/*
 * Parses border-radius text into a Cornering. One token gives a uniform radius, and two to four
 * tokens fill the corners in order from top-left to top-right, bottom-right and bottom-left, with
 * unset corners left as Sizing.UNSUPPORT. parse only forwards to parseCompletely, which subclasses
 * can call because it is protected. radii and radius read back from the parsed Cornering.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Cornering
import com.velreren.qyui.style.unit.Sizing
import theme.style.ThemedStyle
import app.util.array.ArrayUtils
import app.util.array.ValueParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class BorderRadius : AbsStyle<Cornering>, Serializable {

    private object RadiusParser : AbsFontSizeStyle<BorderRadius>()

    val radii: FloatArray
        get() = attribute.radii

    val radius: Float?
        get() = attribute.getRadius()

    protected fun parseCompletely(cssValueText: String): Cornering? {
        if (ValueParser.isEmptyText(cssValueText)) {
            return null
        }
        // Only trailing empty tokens are dropped, so "4px " still counts as a single token.
        // Doubled spaces leave empty middle tokens, which the loop below skips.
        val splitArray = cssValueText.split( " ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Single value parsing
        if (!ArrayUtils.isNullOrEmpty(splitArray)) {
            // Only this case uses the single-Sizing Cornering constructor. Any count from two
            // upward takes the four-corner path.
            if (splitArray.size == 1) {
                val sizing = Sizing.obtain(splitArray[0])
                return Cornering(sizing)
            }
            var topLeft: Sizing = Sizing.UNSUPPORT
            var topRight: Sizing = Sizing.UNSUPPORT
            var bottomRight: Sizing = Sizing.UNSUPPORT
            var bottomLeft: Sizing = Sizing.UNSUPPORT
            var count = 0
            // Non-empty tokens are placed by position, and any beyond the fourth are ignored. For
            // "4px 8px", topLeft is 4px, topRight is 8px and both bottom corners stay UNSUPPORT. A
            // leading space, as in " 4px", also reaches this path and sets only topLeft.
            for (item in splitArray) {
                // Trimming removes every character at or below a space, which covers tabs and
                // newlines inside a token.
                val trimedItem = item.trim { it <= ' ' }
                if (!ValueParser.isEmptyText(trimedItem)) {
                    val sizing = Sizing.obtain(trimedItem)
                    if (count == 0) {
                        topLeft = sizing
                    }
                    if (count == 1) {
                        topRight = sizing
                    }
                    if (count == 2) {
                        bottomRight = sizing
                    }
                    if (count == 3) {
                        bottomLeft = sizing
                    }
                    count++
                }
            }
            return Cornering(topLeft, topRight, bottomRight, bottomLeft)
        }
        return null
    }

    override fun parse(cssValueText: String): Cornering? {
        return parseCompletely(cssValueText)
    }

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    companion object {
        private const val serialVersionUID = 1L
        private val BORDERRADIUSPOOL: ConcurrentHashMap<String?, BorderRadius?> = ConcurrentHashMap<String?, BorderRadius?>(64)

        val parser: AbsFontSizeStyle<*>
            get() = RadiusParser

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }
    }
}
