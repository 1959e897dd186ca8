/*
 * Reads sizes of the default display from the WindowManager and uses them to classify tall
 * screens, reading the full physical height through reflection.
 */
package com.velreren.live.push.ui.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

class CustomDisplayUtils {
    companion object {

        fun getDisplay(context: Context): Display {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return manager.defaultDisplay
        }

        fun getScreenWidth(context: Context): Int {
            return getDisplay(context).width
        }

        fun getScreenHeight(context: Context): Int {
            return getDisplay(context).height
        }

        /**
         * Invokes Display.getRealMetrics reflectively, so the height includes system decoration
         * areas; any failure is printed and 0 is returned.
         */
        fun getHasVirtualKeyScreenHeight(activity: Activity): Int {
            var dpi = 0
            val wm = activity.windowManager
            val display = wm.defaultDisplay
            val displayMetrics = DisplayMetrics()
            try {
                val c = Class.forName("android.view.Display")
                val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, displayMetrics)
                dpi = displayMetrics.heightPixels
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return dpi
        }

        fun isFullScreen(context: Activity): Boolean {
            val width = getScreenWidth(context)
            val height = getHasVirtualKeyScreenHeight(context)
            // Integer division: 1080x2340 gives 2 and counts as full screen, while 1080x1920 gives
            // 1 and does not.
            return height / width >= 2
        }

    }
}
