package app.theme

import app.resource.ThemeInitialization

class ThemeFallback {
    companion object {
    }

    // no initialization is available, so loading always fails
    fun load(): ThemeInitialization {
        // Every call throws, so any caller must be ready for this exception.
        throw NullPointerException()
    }
}
