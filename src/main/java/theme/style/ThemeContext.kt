package theme.style

import app.util.array.ColorParser

/**
 * The colours of the current style: a reference such as "$base_level1_CLR" is looked up by its
 * name; a literal colour is parsed.
 */
class ThemeContext(private val colors: Map<String, Int> = emptyMap()) {
    fun resolveColor(colorRef: String): Int? {
        val key = colorRef.trim().removePrefix("\$")
        return colors[key] ?: ColorParser.parseColor(colorRef.trim())
    }
}
