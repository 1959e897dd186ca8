/*
 * Routes status bar colour and translucency requests to API-specific helpers, choosing by SDK
 * level: 21 and up, 19 to 20, and nothing below 19. The alpha overload first darkens the colour
 * and then routes the result the same way.
 */
package com.velreren.live.push.ui.utils

import android.app.Activity
import android.os.Build

object StatusBarCompat {
    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        setStatusBarColor(activity, calculateStatusBarColor(color, alpha))
    }

    @JvmOverloads fun translucentStatusBar(activity: Activity, hideStatusBarBackground: Boolean = true) {
        val sdkInt = Build.VERSION.SDK_INT
        if(sdkInt >= 21) {
            StatusBarCompatApi21.translucentStatusBar(activity, hideStatusBarBackground, false)
        } else if(sdkInt >= 19) {
            StatusBarCompatApi19.translucentStatusBar(activity, hideStatusBarBackground)
        }

    }

    @JvmOverloads fun setStatusBarColor(activity: Activity, statusColor: Int) {
        val sdkInt = Build.VERSION.SDK_INT
        if(sdkInt >= 21) {
            StatusBarCompatApi21.setStatusBarColor(activity, statusColor)
        } else if(sdkInt >= 19) {
            StatusBarCompatApi19.setStatusBarColor(activity, statusColor)
        }

    }

    private fun calculateStatusBarColor(color: Int, alpha: Int): Int {
        // f is the fraction of each channel kept: alpha 0 keeps it whole, and alpha 255 turns
        // every channel to 0, giving opaque black.
        val f = 1 - alpha / 255.0F
        // Each byte is scaled and rounded by adding 0.5: a channel of 200 with alpha 128 (f about
        // 0.498) becomes 100.
        val red = ((color and 255) * f + 0.5).toInt()
        val green = ((color shr 16 and 255) * f + 0.5).toInt()
        val blue = ((color shr 8 and 255) * f + 0.5).toInt()
        // Every byte goes back to the position it was read from, and the top byte is forced to
        // 255, so the result is always fully opaque.
        return blue shl 8 or (255 shl 24) or (green shl 16) or red
    }
}
