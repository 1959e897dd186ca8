/*
 * Converts dp to pixels with the system display density, and reads the real display width, which
 * includes system bar areas, from the window manager.
 */
package com.velreren.live.push.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager

fun dp2px(value: Float): Int {
    val scale = Resources.getSystem().displayMetrics.density
    // Adding 0.5 before truncating rounds positive values: 10 dp at density 2.75 is 27.5, giving
    // 28.
    return (value * scale + 0.5f).toInt()
}

fun dp2FloatPx(value: Float): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return value * scale
}

fun dp2px(value: Int): Int {
    val scale = Resources.getSystem().displayMetrics.density
    return (value * scale + 0.5f).toInt()
}

fun getScreenWidth(context: Context): Int {
    val dm = DisplayMetrics()
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(dm)
    return dm.widthPixels
}
