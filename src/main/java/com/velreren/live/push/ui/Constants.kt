/*
 * Holds string keys as compile-time constants grouped by prefix. Only the string values are
 * compared when data is stored or looked up, so changing a value makes anything already saved or
 * passed under the old key unreachable.
 */
package com.velreren.live.push.ui

class Constants {
    companion object {
        const val EXTRAS_NEED_PREVIEW = "extras_need_preview"
        const val EXTRAS_RECORDINFO = "extras_recordinfo"
        const val EXTRAS_RECORDINFO_JSON = "extras_recordinfo_json"
        const val EXTRAS_STOPLIVE = "extras_stop_live_data"
        const val EXTRAS_RTC_LIVE_DATA = "extras_rtc_live_data"
        const val EXTRAS_START_SCREEN_RECORD_DIRECTLY = "extras_start_screen_record_directly"

        const val KEY_LIVE_DATA = "live_data"

        const val PREFERENCE_KEY_TITLE = "prefer_title"
        const val PREFERENCE_DAILY_REMIND_KEY = "prefer_daily_remind_key"
        const val PREFERENCE_DAILY_SEND_KEY = "prefer_daily_send_key"
        const val PREFERENCE_COVER_PATH = "prefer_camera_cover_path"
        const val PREFERENCE_COVER_INFO = "prefer_camera_cover_info"

        const val PREFERENCE_LIVE_SUBJECT = "prefer_live_subject"
        const val PREFERENCE_LIVE_CHANNEL = "prefer_live_channel"

        /**
         * These values lack the prefer_ prefix of the PREFERENCE_LIVE_ pair above, so, for
         * example, KEY_LIVE_SUBJECT and PREFERENCE_LIVE_SUBJECT never collide.
         */
        const val KEY_LIVE_CATEGORY = "live_category"
        const val KEY_LIVE_SUBJECT = "live_subject"
        const val KEY_LIVE_CHANNEL = "live_channel"
    }
}
