package app.resource

/** The result of loading a theme that was not in the cache. */
class ThemeInitialization(val themeName: String?)
