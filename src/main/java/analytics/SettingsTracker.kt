package analytics

import app.analytics.EventTracker

/**
 * Click events of the settings screen, sent through the app's event tracker with the settings
 * page's rpage ("live_setting").
 */
class SettingsTracker private constructor() {

    /** The live announcement row was tapped. */
    fun onAnnouncementClick() {
        EventTracker.reportBlock("live_announcement", "setting")
    }

    companion object {
        private val instance = SettingsTracker()

        @JvmStatic
        fun getInstance(): SettingsTracker = instance
    }
}
