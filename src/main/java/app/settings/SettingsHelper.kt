/*
 * Exposes LiveCardManager's selected live way as a static config value.
 */
package app.settings

import livecard.LiveCardManager

object SettingsHelper {

    @JvmStatic
    fun getConfigValue(): Int = LiveCardManager.getSelectedLiveWay()
}
