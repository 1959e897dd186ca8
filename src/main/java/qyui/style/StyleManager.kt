/*
 * Holds one style manager for the default key "base_layout" and one per other theme key, each
 * owning a lazily loaded Theme and a render manager retriever. Static entry points create managers
 * on demand under a class lock with double-checked lookups. They store per-key style names in a
 * shared name cache and resolve colors or render managers through the default or keyed instance.
 * getOrCreate triggers initCallback's load on every call, and building a manager with no key
 * triggers it too.
 */
package qyui.style

import android.content.Context
import app.theme.Theme
import app.theme.ThemeCache
import app.theme.ThemeFallback
import app.theme.ThemeLoader
import app.theme.ThemeNameCache
import app.util.array.Logger
import cache.ThemeCacheStore
import com.velreren.qyui.style.render.manager.ViewRenderManager
import com.velreren.qyui.style.render.manager.ViewRenderManagerRetriever
import validation.StyleValidator

class StyleManager private constructor(themeKey: String? = null) {
    /**
     * The load callback runs only when no key is given, because also is attached to the fallback
     * literal.
     */
    val themeKey = themeKey ?: "base_layout".also { initCallback?.load() }

    var styleSheet: Theme? = null
        get() {
            // A null sheet, including one the cache returned as null, is retried from ThemeLoader
            // on each read until a non-null theme comes back.
            if (field == null) {
                field = ThemeLoader.getCache(themeKey, true)
            }
            return field
        }
        private set

    val renderManagerRetriever: ViewRenderManagerRetriever =
        ViewRenderManagerRetriever(this, null)

    companion object {

        private val themes = hashMapOf<String, StyleManager>()
        private var instance: StyleManager? = null

        var initCallback: ThemeFallback? = null

        private fun createAndInitialize(
            context: Context?,
            themeKey: String
        ): StyleManager {
            return StyleManager(themeKey).apply {
                // Registered in the map before its sheet is filled, inside the caller's lock.
                themes[themeKey] = this@apply
                styleSheet = styleProvider.get(themeKey)
                styleNameProvider.get(themeKey)?.let {
                    styleSheet!!.getThemeContext()!!
                }
                Logger.debug("QyUi", "checkAndInitialize set styleName:", styleNameProvider.get(themeKey))
            }
        }

        private fun initDefault(context: Context?) {
            instance = StyleManager()
            instance!!.apply {
                styleSheet = styleProvider.get(themeKey)
                styleNameProvider.get(themeKey)?.let { styleSheet!!.getThemeContext()!! }
                Logger.debug("QyUi", "checkAndInitialize set styleName:", styleNameProvider.get(themeKey))
            }
        }

        fun getDefault(
            context: Context?
        ): StyleManager {
            if (instance == null) {
                synchronized(StyleManager::class.java) {
                    if (instance == null) {
                        initDefault(context)
                    }
                }
            }
            return instance!!
        }

        fun getOrCreate(context: Context?, themeKey: String): StyleManager {
            initCallback?.load()
            if (themeKey == null) {
                return getDefault(context)
            }
            // Checked again inside the lock so two threads asking for the same key get one
            // instance.
            return themes[themeKey] ?: synchronized(StyleManager::class.java) {
                themes[themeKey] ?: let { createAndInitialize(context, themeKey) }
            }
        }

        @JvmStatic
        fun resolveColor(context: Context, colorRef: String): Int {
            val default = getDefault(context)
            // Any missing sheet, theme context or color yields 0.
            return default.styleSheet?.getThemeContext()?.resolveColor(colorRef).also {
                Logger.error("QyUi", "cannot get color: ", colorRef, " form: ", default.styleSheet)
            } ?: 0
        }

        private val styleNameProvider: ThemeCacheStore<String, String> = ThemeNameCache()

        private val styleProvider: ThemeCacheStore<String, Theme> = ThemeCache

        @JvmStatic
        fun getStyleName(context: Context): String? {
            return styleNameProvider.get(getDefault(context).themeKey)
        }

        @JvmStatic
        fun setStyle(context: Context, styleName: String) {
            applyStyle(context, getDefault(context).themeKey, styleName)
        }

        fun applyStyle(context: Context, themeKey: String, styleName: String) {
            StyleValidator.validate(styleName)
            // The name is stored by key string, so it is shared with any manager holding the same
            // key; the second getOrCreate returns the instance cached by the first.
            styleNameProvider.put(getOrCreate(context, themeKey).themeKey, styleName)
            getOrCreate(context, themeKey).styleSheet?.getThemeContext()
            Logger.debug("QyUi", "set CurrentStyle:", styleName)
        }

        fun getRenderManager(context: Context): ViewRenderManager {
            return getDefault(context).renderManagerRetriever.getManager(context)
        }

        fun getRenderManagerForTheme(context: Context, themeName: String): ViewRenderManager {
            return getOrCreate(context, themeName).renderManagerRetriever.getManager(context)
        }
    }
}
