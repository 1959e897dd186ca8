/*
 * Looks up loaded themes by name in a ResManager. On a miss with fallback requested, it runs the
 * ThemeFallback registered for that name.
 */
package app.theme

import app.resource.ResManager
import app.util.array.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Theme loader.
 *
 */
object ThemeLoader {
    private val themeCache = ResManager<Theme>()
    private val fallbacks = ConcurrentHashMap<String, ThemeFallback>(2)

    /**
     * Get.
     * @param name theme name
     * @param shouldFallback 是否启用补偿机制
     * @return theme
     */
    fun getCache(name: String, shouldFallback: Boolean): Theme? {
        Logger.info("CARD_FRAMEWORK",
            " ThemeLoader ",
            " getCache, name : ",
            name,
            ", shouldFallback : ",
            shouldFallback
        )
        // Null when nothing is held under name or its result is null.
        var res: Theme? = themeCache.getRes(name)?.getResult()
        if (shouldFallback && (null == res)) {
            Logger.info("CARD_FRAMEWORK",
                " ThemeLoader ",
                " getCache, name : ",
                name,
                ", shouldFallback : ",
                shouldFallback,
                ", start fallback"
            )
            val fallback = fallbacks[name]
            Logger.info("CARD_FRAMEWORK",
                " ThemeLoader ",
                "themeInitialization is null = ",
                null == fallback
            )
            // The value load() returns is not used, so res is still null when this path returns;
            // with no fallback registered, nothing runs.
            fallback?.load()
            Logger.info("CARD_FRAMEWORK",
                " ThemeLoader ",
                "fallbackArray is null = ",
                true
            )
        }
        return res
    }

}
