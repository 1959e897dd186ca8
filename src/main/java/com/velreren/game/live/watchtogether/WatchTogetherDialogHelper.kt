/*
 * Turns dialog UI events from the view model into dialogs shown on the activity's fragment
 * manager. The settings dialog and beauty sheet are built once and reused, while the mic settings
 * and remote volume dialogs are built anew on each request and forgotten on dismiss, so volume
 * updates from push messages reach only a dialog that is open.
 */
package com.velreren.game.live.watchtogether

import com.velreren.live.push.ui.beauty.BeautyMenuSheet
import com.velreren.live.push.ui.chat.InputWindow

class WatchTogetherDialogHelper(private val activity: WatchTogetherActivity) {

    private var settingsDialog: WatchTogetherSettingsDialog? = null
    private var beautySheet: BeautyMenuSheet? = null
    private var micSettingDialog: MicSettingDialog? = null
    private var remoteAndVideoVolumeDialog: RemoteAndVideoVolumeDialog? = null

    fun handleEvent(event: WatchTogetherUiEvent.Dialog) {
        when(event) {
            is WatchTogetherUiEvent.Dialog.Settings -> showSettingsDialog()
            is WatchTogetherUiEvent.Dialog.Beauty -> showBeautyDialog()
            is WatchTogetherUiEvent.Dialog.Input -> showInputWindow()
            is WatchTogetherUiEvent.Dialog.MicSetting -> showMicSettingDialog()
            is WatchTogetherUiEvent.Dialog.RemoteVolume -> showRemoteVolumeDialog()
        }
    }

    private fun showSettingsDialog() {
        if (settingsDialog == null) {
            // The settings dialog reuses the activity's bottom bar listener, so its actions go
            // through the same mapping to view model actions.
            settingsDialog = WatchTogetherSettingsDialog().apply {
                actionListener = this@WatchTogetherDialogHelper.activity.bottomActionListener
            }
        }
        settingsDialog?.show(activity.supportFragmentManager, "WatchTogetherSettingsDialog")
    }

    private fun showBeautyDialog() {
        if (beautySheet == null && activity.mBeautifyManager != null) {
            // Built once with the activity's beauty manager and root view, then reused.
            beautySheet = BeautyMenuSheet(
                activity, true,
                activity.mBeautifyManager, activity.mRootView, true
            )
        }
        beautySheet?.show()
    }

    private fun showInputWindow() {
        // A new input window bound to the session's chat id on every request.
        InputWindow(activity, activity.liveInfo.chatId).show()
    }

    private fun showMicSettingDialog() {
        micSettingDialog = MicSettingDialog().apply {
            setPresenter(this@WatchTogetherDialogHelper.activity.mLiveMicPresenter, this@WatchTogetherDialogHelper.activity.liveInfo.liveTrackId)
        }
        // The dialog may change mute or volume, so the activity's mic icon and meter are refreshed
        // on dismiss.
        micSettingDialog?.setOnDismissListener {
            activity.updateRecordVolumeView()
            micSettingDialog = null
        }
        micSettingDialog?.show(activity.supportFragmentManager, "MicSetting")
    }

    private fun showRemoteVolumeDialog() {
        remoteAndVideoVolumeDialog = RemoteAndVideoVolumeDialog()
        remoteAndVideoVolumeDialog?.setPresenter(activity.mLiveMicPresenter, activity.liveInfo.liveTrackId)
        remoteAndVideoVolumeDialog?.show(activity.supportFragmentManager,"RemoteAndVideoVolumeDialog");

        // The dismiss listener clears the reference, so later video volume updates are ignored
        // while no dialog is open.
        remoteAndVideoVolumeDialog?.setOnDismissListener { remoteAndVideoVolumeDialog = null }
    }

    fun updateStarVolume(volume: Int, mute: Boolean) {
        // Does nothing while no mic settings dialog is open.
        micSettingDialog?.setVolumeAndMute(volume, mute)
    }

    fun updateVideoVolume(progress: Int) {
        remoteAndVideoVolumeDialog?.updateVideoProgress(progress)
    }
}
