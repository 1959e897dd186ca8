/*
 * Holds a theme's style sets keyed by StyleParseInfo cache keys and resolves lookups against them.
 * The three public lookup methods narrow to getStyleSetWithParams. That method builds a
 * StyleParseInfo using the current font size level and passes it to getStyleSetFromInfo, which
 * reads styleSets and reports misses to ThemeCssParserMonitor.
 */
package app.theme

import app.style.StyleProvider
import app.style.StyleTokens
import app.util.array.Logger
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.font.CssFontSizeLevelManager
import java.util.concurrent.ConcurrentHashMap
import theme.style.ThemeContext

class Theme : StyleProvider {
    var provider: theme.style.ThemedStyle? = null

    private var name: String? = null

    /**
     * 当前 主题版本
     */
    private var version: String? = null

    /**
     * Must be assigned before any lookup; reading an unassigned lateinit property throws.
     */
    private lateinit var styleSets: ConcurrentHashMap<String, StyleSet>

    fun getName(): String? {
        return name
    }

    /**
     *
     * @return
     */
    fun getThemeContext(): ThemeContext? {
        return null
    }

    /**
     * 根据key 来获取样式
     *
     * @param tokenInfo
     * @return
     */
    override fun getStyle(tokenInfo: StyleTokens.TokenInfo): String? {
        return null
    }

    /**
     * 通过样式名称来获取对应的样式
     * @param name 样式集合名称(不为空) ，选择器名称(为空)
     * @return
     */
    fun getStyleSetByKey(name: String?): StyleSet? {
        return getStyleSetByNames(null, name)
    }

    /**
     * 根据样式名称识别对应的样式列表
     * @param selectorName 选择器名称
     * @param styleName 样式集合名称
     * @see .getStyleSetByKey
     * @return 对应的样式信息
     */
    fun getStyleSetByNames(selectorName: String?, styleName: String?): StyleSet? {
        return getStyleSetWithParams(selectorName, null, styleName)
    }

    /**
     * 根据给定匹配参数、样式名称，识别对应的样式列表
     * @param selectorName
     * @param params
     * @param styleName
     * @return StyleSet
     */
    fun getStyleSetWithParams(
        selectorName: String?,
        params: Map<String, Any?>?,
        styleName: String?
    ): StyleSet? {
        // styleName becomes the theme name and selectorName the style key. The font level is read
        // at call time, so the same names map to a different cache key after the level changes.
        val parseInfo = StyleParseInfo(
            styleName, params,
            CssFontSizeLevelManager.instance.getFontSizeLevel(), selectorName
        )
        return getStyleSetFromInfo(parseInfo)
    }

    /**
     * Null info returns null silently. Empty info, or a style set that is missing or empty,
     * notifies listeners with isContained false. An empty set found in the map is still returned,
     * not null.
     */
    fun getStyleSetFromInfo(styleParseInfo: StyleParseInfo?): StyleSet? {
        if (styleParseInfo == null) return null
        if (styleParseInfo.isEmpty()) {
            ThemeCssParserMonitor.notifyListeners(
                styleParseInfo.getThemeName(),
                false
            )
            return null
        }
        var styleSet = styleSets[styleParseInfo.getCacheKey()]
        // Only when debug logging is enabled is the lookup info attached to the found set.
        if (null != styleSet && Logger.isDebugEnabled()) {
            styleSet.setStyleParseInfo(styleParseInfo)
        }
        if (null == styleSet || styleSet.isEmpty()) {
            ThemeCssParserMonitor.notifyListeners(
                styleParseInfo.getThemeName(),
                false
            )
        }
        return styleSet
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    fun getVersion(): String? {
        return version
    }

    /**
     * createTimes comes from the companion counter; the last two fields are printed as the literal
     * null.
     */
    override fun toString(): String {
        return ("Theme" + "(" +
                "createTimes=" + createTimes + " " +
                "name=" + name + ", " +
                "version=" + version + ", " +
                "styleProviderManager=" + null + ", " +
                "themeContext=" + null +
                ")")
    }

    companion object {
        private var createTimes = 0
        var defaultLevel = 0
            private set
    }
}
