/*
 * Gives typed key-value access to a SharedPreferences file named after the current user id, for
 * Long, String, Int, Boolean and Float, through Kotlin's get and set operators. The file is opened
 * lazily and cached, and reset clears the cache so the next access opens the file for whoever is
 * logged in then.
 */
package app.live.ui

import android.content.Context
import android.content.SharedPreferences
import app.request.AppContextHolder
import account.UserSession

object PreferenceStore {
    private var sharedPreferences: SharedPreferences? = null

    private fun getPreferences(): SharedPreferences {
        if (sharedPreferences == null) {
            sharedPreferences = AppContextHolder.getContext()
                .getSharedPreferences("pref_" + UserSession.getUserId(), Context.MODE_PRIVATE)
        }
        return sharedPreferences!!
    }

    /**
     * Call this after the user id changes; until then, reads and writes still go to the previous
     * user's file.
     */
    fun reset(){
        sharedPreferences=null;
    }

    operator fun <T> get(name: String, default: T?): T {
        val sharedPreferences = getPreferences()
        // The default's runtime type picks the getter, so a null default throws
        // IllegalArgumentException; for example, PreferenceStore["k", 0L] reads a Long.
        return when (default) {
            is Long -> sharedPreferences.getLong(name, default) as T
            is String -> sharedPreferences.getString(name, default) as T
            is Int -> sharedPreferences.getInt(name, default) as T
            is Boolean -> sharedPreferences.getBoolean(name, default) as T
            is Float -> sharedPreferences.getFloat(name, default) as T
            else -> throw IllegalArgumentException("This type is not supported for Preferences")
        }
    }

    operator fun <T> set(name: String, value: T?) {
        val sharedPreferences = getPreferences()
        val editor = sharedPreferences.edit()
        when (value) {
            is Long -> editor.putLong(name, value)
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is Float -> editor.putFloat(name, value)
            else -> throw IllegalArgumentException("This type is not supported for Preferences")
        }.apply()
    }
}
