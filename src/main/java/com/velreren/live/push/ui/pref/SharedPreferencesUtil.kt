/*
 * Thin wrapper over one private preferences file, "live_push_ui", opened from ContextUtils when
 * the object is first used. Setters come in pairs. The plain ones write with apply, which returns
 * at once and saves in the background. The Sync ones use commit, which blocks until the write is
 * done. Reads see an applied value right away, even before it reaches disk.
 */
package com.velreren.live.push.ui.pref

import android.content.Context
import android.content.SharedPreferences

import com.velreren.live.push.ui.utils.ContextUtils

object SharedPreferencesUtil {
    private var mPref: SharedPreferences =
            ContextUtils.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val TAG = SharedPreferencesUtil::class.java.name
    private const val PREF_NAME = "live_push_ui"

    /**
     * Removes only this one key, not the whole file.
     */
    fun clear(key: String) {
        mPref.edit().remove(key).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mPref.getBoolean(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return mPref.getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return mPref.getLong(key, defaultValue)
    }

    fun getString(key: String, def: String): String? {
        return mPref.getString(key, def)
    }

    fun setBoolean(key: String, value: Boolean?) {
        mPref.edit().putBoolean(key, value!!).apply()
    }

    /**
     * Use the Sync forms when the value must be saved before the caller goes on.
     */
    fun setBooleanSync(key: String, value: Boolean) {
        mPref.edit().putBoolean(key, value).commit()
    }

    fun setInt(key: String, value: Int) {
        mPref.edit().putInt(key, value).apply()
    }

    fun setIntSync(key: String, value: Int) {
        mPref.edit().putInt(key, value).commit()
    }

    fun setLong(key: String, value: Long?) {
        mPref.edit().putLong(key, value!!).apply()
    }

    fun setLongSync(key: String, value: Long) {
        mPref.edit().putLong(key, value).commit()
    }

    fun setString(key: String, value: String) {
        mPref.edit().putString(key, value).apply()
    }

    fun setStringSync(key: String, value: String) {
        mPref.edit().putString(key, value).commit()
    }
}
