/*
 * Abstract style-parser base holding a private font size level that starts at LEVEL_0.
 */
package style.base

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.font.CssFontSizeLevelManager

abstract class AbsFontSizeStyle<out T : AbsStyle<*>?> : parser.AbsStyleParser<T>() {
    private var fontSizeLevel = CssFontSizeLevelManager.FontSizeLevel.LEVEL_0
}
