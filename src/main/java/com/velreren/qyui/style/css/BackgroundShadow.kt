/*
 * Parses a four-token shadow text of x offset, y offset, blur radius and color into a ShadowValue,
 * and exposes those parts as read-only properties. parse also sets the flag that valid() reports,
 * so valid() stays false until a four-token text has been parsed on this instance. The companion
 * hands one shared parser object to Kotlin and Java callers.
 */
package com.velreren.qyui.style.css

import style.base.AbsFontSizeStyle
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import shadow.ShadowValue
import theme.style.ThemedStyle
import app.util.array.ColorParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BackgroundShadow : AbsStyle<ShadowValue>, Serializable {

    /**
     * Set to true only by a successful parse, and nothing here sets it back to false.
     */
    private var mValid = false
    var padding: Padding? = null

    override fun valid(): Boolean {
        return mValid
    }

    val color: Int
        get() = attribute.color

    val dx: Float
        get() = attribute.dx

    val dy: Float
        get() = attribute.dy

    val radius: Float
        get() = attribute.radius

    override fun parse(cssValueText: String): ShadowValue? {
        val splitArray = cssValueText.split( " ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Splitting on single spaces means doubled spaces leave empty tokens and change the count.
        // For example, "2px 4px 6px #000000" gives four tokens, while "2px  4px 6px #000000" gives
        // five and returns null.
        if (splitArray.size == 4) {
            val dx: Float = Sizing.obtain(splitArray[0]).size
            val dy: Float = Sizing.obtain(splitArray[1]).size
            val radius: Float = Sizing.obtain(splitArray[2]).size
            // The fourth token must be a color ColorParser accepts, because a null result makes !!
            // throw before mValid is set.
            val color: Int = ColorParser.parseColor(splitArray[3])!!
            mValid = true
            // ShadowValue takes the radius first, then dx, dy and color, which is not the order of
            // the tokens in the text.
            return ShadowValue(radius, dx, dy, color)
        }
        return null
    }

    constructor(name: String, cssValueText: String, themedStyle: ThemedStyle?) : super(name, cssValueText, themedStyle)

    private object ShadowParser : AbsFontSizeStyle<BackgroundShadow>()

    companion object {
        private const val TAG = "BackgroundShadow"
        val parser: AbsFontSizeStyle<*>
            get() = ShadowParser

        @JvmStatic
        fun obtainParser(): AbsFontSizeStyle<*> {
            return parser
        }

        private val POOL: ConcurrentHashMap<String, BackgroundShadow> = ConcurrentHashMap<String, BackgroundShadow>(8)

    }
}
