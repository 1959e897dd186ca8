/*
 * Describes one style lookup, made of a theme name, match parameters, a font size level and a
 * style key. It turns these into the string key under which a style set is cached.
 */
package app.theme

import android.text.TextUtils
import com.velreren.qyui.style.font.CssFontSizeLevelManager
import java.util.LinkedHashMap

class StyleParseInfo(
    private val themeName: String?,
    private val params: Map<String, Any?>?,
    private var fontSizeLevel: CssFontSizeLevelManager.FontSizeLevel,
    private var styleKey: String?
) {
    private var cacheKey: String = ""
    private var cachedStyles: MutableMap<String, Any?> = LinkedHashMap()
    fun getThemeName(): String? {
        return themeName
    }

    /**
     * While cacheKey is empty, the key is rebuilt from the fields on every call.
     */
    fun getCacheKey(): String {
        return if (TextUtils.isEmpty(cacheKey)) buildCacheKey(
            themeName,
            params,
            fontSizeLevel,
            styleKey
        ) else cacheKey
    }

    fun isThemeNameEmpty(): Boolean {
        val name = themeName
        return name == null || name.isEmpty()
    }

    /**
     * styleKey is not considered; only a missing theme name together with missing params counts as
     * empty.
     */
    fun isEmpty(): Boolean {
        return isParamsEmpty() && isThemeNameEmpty()
    }

    fun isParamsEmpty(): Boolean {
        val map = params
        return map == null || map.isEmpty()
    }

    companion object {
        /**
         * Joins the non-empty parts with '&' and always ends with the font level's name. Params
         * contribute only their hashCode, so maps with equal contents share a key. Example: theme
         * "card", params null and styleKey "sel" give "card&sel&" followed by the level name.
         */
        fun buildCacheKey(
            themeName: String?,
            params: Map<String, Any?>?,
            fontSizeLevel: CssFontSizeLevelManager.FontSizeLevel,
            styleKey: String?
        ): String {
            val sb = StringBuilder()
            if (!(themeName == null || themeName.isEmpty())) {
                sb.append(themeName)
            }
            if (!(params == null || params.isEmpty())) {
                sb.append("&")
                sb.append(params.hashCode())
            }
            if (!(styleKey == null || styleKey.isEmpty())) {
                sb.append("&")
                sb.append(styleKey)
            }
            sb.append("&").append(fontSizeLevel.name)
            return sb.toString()
        }
    }

}
