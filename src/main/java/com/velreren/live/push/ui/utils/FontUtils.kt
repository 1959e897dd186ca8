package com.velreren.live.push.ui.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/**
 * Custom fonts from the app's assets, loaded once per path and shared.
 */
object FontUtils {
    private val cache = HashMap<String, Typeface>()

    /**
     * Sets the asset font [path] on [view] and drops the font padding, so the digits sit on the
     * text baseline. A missing context or asset leaves the view's font as it is.
     */
    @JvmStatic
    fun setBaseLineCustomFont(context: Context?, view: TextView?, path: String) {
        if (context == null || view == null) {
            return
        }
        val typeface = synchronized(cache) {
            cache[path] ?: try {
                Typeface.createFromAsset(context.applicationContext.assets, path).also { cache[path] = it }
            } catch (e: RuntimeException) {
                null
            }
        } ?: return
        view.typeface = typeface
        view.includeFontPadding = false
    }
}
