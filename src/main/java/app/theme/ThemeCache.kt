/*
 * Process-wide cache of themes by name. When a delegate store is set, get and put go to it;
 * otherwise they use a local concurrent map.
 */
package app.theme

import cache.ThemeCacheStore
import java.util.concurrent.ConcurrentHashMap

/**
 * 缓存层
 */
object ThemeCache : ThemeCacheStore<String, Theme> {
    private val cache: ConcurrentHashMap<String, Theme> = ConcurrentHashMap(1)
    private var delegate: ThemeCacheStore<String, Theme>? = null

    // override cache function
    @Synchronized
    override operator fun get(name: String): Theme? {
        val store = delegate
        return if (store != null) store.get(name) else cache[name]
    }

    /**
     * Returns the previous theme for name, or null; unlike get, this is not synchronized.
     */
    override fun put(
        name: String,
        theme: Theme
    ): Theme? {
        val store = delegate
        return if (store != null) store.put(name, theme) else cache.put(name, theme)
    }
}
