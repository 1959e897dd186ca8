/*
 * Typed properties over stored settings. The orientation and float-window flag live in
 * SharedPreferencesUtil's file, while the notify time lives in UserPreferenceFactory's separate
 * file.
 */
package com.velreren.live.push.ui.pref

import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.utils.TimeUtils

import java.util.Date

object SharedPrefsHelper {
	const val PREFERENCE_SHOW_FLOAT_WINDOW = "prefer_show_float_window"
	const val PREFERENCE_SCREEN_RECORD_ORIENTATION = "prefer_screen_record_orientation"
	const val PREFERENCE_NOTIFY = "pref_notify"
	const val PREFERENCE_RESOLUTION = "prefer_resolution"

	/**
	 * Stored as value.value. When nothing is stored, 0 is passed to
	 * RecordOrientation.getOrientation.
	 */
	var screenRecordOrientation: RecordOrientation
		get() = RecordOrientation.getOrientation(SharedPreferencesUtil.getInt(PREFERENCE_SCREEN_RECORD_ORIENTATION, 0))
		set(value) = SharedPreferencesUtil.setInt(PREFERENCE_SCREEN_RECORD_ORIENTATION, value.value)

	/**
	 * Reads as true until a value has been set.
	 */
	var showScreenFloatWindow: Boolean
		get() = SharedPreferencesUtil.getBoolean(PREFERENCE_SHOW_FLOAT_WINDOW, true)
		set(value) = SharedPreferencesUtil.setBoolean(PREFERENCE_SHOW_FLOAT_WINDOW, value)

	var showNotify: Boolean
		get() {
			// -1 means no notify time has been stored, which gives true. A time stored yesterday
			// also gives true, while one stored today gives false until the day changes.
			val lastTime: Long = UserPreferenceFactory[PREFERENCE_NOTIFY, -1L]
			return if (lastTime > 0)
				!TimeUtils.isToday(Date(lastTime))
			else
				true
		}
		set(value) {
			// the value is ignored; only the time of the last notify is stored
			UserPreferenceFactory[PREFERENCE_NOTIFY] = System.currentTimeMillis()
		}

}
