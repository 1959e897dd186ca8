/*
 * Generic get and set over the "pref_uid" preferences file, choosing the typed SharedPreferences
 * call from the runtime type of the default or value. The prefs getter opens the file lazily;
 * logout drops it, and the next get or set opens it again. Only Long, String, Int, Boolean and
 * Float are handled, and anything else, including null, throws IllegalArgumentException.
 */
package com.velreren.live.push.ui.pref

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.velreren.live.push.ui.utils.ContextUtils

object UserPreferenceFactory {
    @SuppressLint("StaticFieldLeak")
    private var prefs: SharedPreferences? = null
        get() {
            if (field == null) {
                field = ContextUtils.getContext().getSharedPreferences("pref_uid", Context.MODE_PRIVATE)
            }
            return field
        }

    /**
     * Example: get("pref_notify", -1L) picks getLong and returns -1 when the key is absent. The
     * result is cast to T unchecked.
     */
    operator fun <T> get(name: String, default: T): T {
        val res: Any? = with(prefs!!) {
            when (default) {
                is Long -> getLong(name, default)
                is String -> getString(name, default)
                is Int -> getInt(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> throw IllegalArgumentException("This type is not supported for Preferences")
            }
        }

        @Suppress("UNCHECKED_CAST")
        return res as T
    }

    fun logout() {
        prefs = null
    }

    operator fun <T> set(name: String, value: T) {
        // Each put returns the editor, so apply is called on the result of the when. An
        // unsupported type throws before apply, so nothing is written.
        with(prefs!!.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("This type is not supported for Preferences")
            }
        }.apply()
    }
}
