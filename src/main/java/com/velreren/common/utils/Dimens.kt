package com.velreren.common.utils

import android.content.res.Resources

/** This many dp in whole pixels of the device's screen. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
