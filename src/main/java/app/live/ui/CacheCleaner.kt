package app.live.ui

/**
 * Drops what is kept for the current user when the user changes (login, logout), so the next
 * user starts with their own stores.
 */
object CacheCleaner {
    fun clean() {
        PreferenceStore.reset()
    }
}
