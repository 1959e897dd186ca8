/*
 * Loads a typeface from the app assets at fonts/<family>.ttf and memoizes it per family name. The
 * ConcurrentHashMap that holds them is created lazily on the first successful load. A later call
 * for the same family returns the cached instance without touching the assets. For example,
 * "Roboto" resolves to fonts/Roboto.ttf.
 */
package card.font

import android.content.Context
import android.graphics.Typeface
import app.AppHolder
import app.util.array.Logger as ExceptionReporter
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object FontFamilyCache {
    private var typefaceCache: ConcurrentHashMap<String, Typeface>? = null

    fun loadTypeface(context: Context, fontFamily: String): Typeface? {
        try {
            var typeface = typefaceCache?.get(fontFamily)
            if (typeface == null) {
                val path = "fonts" + File.separator + fontFamily + ".ttf"
                typeface = Typeface.createFromAsset(context.assets, path)
                if (typeface != null) {
                    val cache = typefaceCache ?: ConcurrentHashMap<String, Typeface>().also {
                        typefaceCache = it
                    }
                    cache[fontFamily] = typeface
                }
                return typeface
            }
            return typeface
        } catch (e: Exception) {
            if (AppHolder.isDebugEnabled()) {
                throw e
            } else {
                ExceptionReporter.logException("CardFontFamily", e)
            }
        }
        return null
    }
}
