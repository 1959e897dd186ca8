/*
 * Contract for a style source that looks up styles by key and exposes its name and token provider.
 */
package theme.style

import com.velreren.qyui.style.AbsStyle
import app.style.StyleProvider

interface ThemedStyle {

    fun getStyle(styleKey: String): AbsStyle<*>?

    /**
     *
     * @return Style name
     */
    fun getName(): String?

    /**
     *
     * @return token Provider
     */
    fun getThemeTokenProvider(): StyleProvider?
}
