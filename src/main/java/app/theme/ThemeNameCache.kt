package app.theme

import cache.ThemeCacheStore
import java.util.concurrent.ConcurrentHashMap

/** The style name chosen for each theme key. */
class ThemeNameCache : ThemeCacheStore<String, String> {
    private val names = ConcurrentHashMap<String, String>()

    override fun get(name: String): String? = names[name]

    override fun put(name: String, theme: String): String? = names.put(name, theme)
}
