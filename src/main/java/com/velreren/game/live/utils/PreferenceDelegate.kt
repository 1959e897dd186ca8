/*
 * Property delegate for string properties of a Context. Each read and write opens the game_live
 * preferences file again; a read returns the key's value or the default, and a write stores it
 * with apply.
 */
package com.velreren.game.live.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A string property of a screen, kept in the app's preferences under key.
 */
class PreferenceDelegate(private val key: String, private val default: String) : ReadWriteProperty<Context, String> {

    private fun prefs(context: Context) = context.getSharedPreferences("game_live", Context.MODE_PRIVATE)

    /**
     * A null from getString also falls back to default, so a read never returns null.
     */
    override fun getValue(thisRef: Context, property: KProperty<*>): String =
        prefs(thisRef).getString(key, default) ?: default

    override fun setValue(thisRef: Context, property: KProperty<*>, value: String) {
        // apply() writes in the background; a read right after it already sees the new value.
        prefs(thisRef).edit().putString(key, value).apply()
    }
}
