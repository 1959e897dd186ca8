/*
 * Android log helpers: w joins its parts with no separator, and e logs the throwable with its
 * message.
 */
package com.velreren.qyui.utils

import android.util.Log

object Logger2 {
    @JvmStatic
    fun w(tag: String, vararg parts: Any?) {
        Log.w(tag, parts.joinToString(""))
    }

    @JvmStatic
    fun e(tag: String, error: Throwable) {
        Log.e(tag, error.message, error)
    }
}
