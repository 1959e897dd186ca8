/*
 * Stores themes by name and looks them up; a lookup may find nothing.
 */
package cache

interface ThemeCacheStore<K, V> {
    operator fun get(name: K): V?
    fun put(name: K, theme: V): V?
}
