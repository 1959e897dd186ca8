package com.velreren.live.push.ui.utils

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status bar colour and translucency from API 21, through the window's own status bar colour.
 */
@TargetApi(21)
object StatusBarCompatApi21 {

    fun setStatusBarColor(activity: Activity, statusColor: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusColor
    }

    /**
     * Lays the content out below the status bar; hideStatusBarBackground makes the bar clear,
     * else it keeps a dim shade. With lightStatusBar the bar's icons are dark.
     */
    fun translucentStatusBar(activity: Activity, hideStatusBarBackground: Boolean, lightStatusBar: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (lightStatusBar) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = if (hideStatusBarBackground) Color.TRANSPARENT else 0x33000000
    }
}
