/*
 * Base ThemedStyle that stores a settable StyleProvider and returns it as the token provider. By
 * default it supplies no style values and reports every key as cacheable.
 */
package theme.style

import app.style.StyleProvider

abstract class AbsThemeStyle : ThemedStyle {
    private var provider: StyleProvider? = null

    override fun getThemeTokenProvider(): StyleProvider? = provider


    fun setThemeTokenProvide(themeTokenProvider: StyleProvider?) {
        this.provider = themeTokenProvider
    }

    /**
     * Style value for the given key; none by default.
     */
    open fun getStyleValue(styleKey: String): String? = null

    /**
     * [getStyle]属性结果是否可以缓存
     */
    open fun isCanCache(styleKey: String): Boolean = true
}
