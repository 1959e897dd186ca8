/*
 * Property delegate that stores a value under the fixed key name through UserPreferenceFactory,
 * ignoring the property's own name, and returns default when nothing is stored.
 */
package com.velreren.live.push.ui.pref

import kotlin.reflect.KProperty

class UserPreferences<T>(val name: String, val default: T) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        UserPreferenceFactory[name, default]

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        UserPreferenceFactory.set(name, value)
}
