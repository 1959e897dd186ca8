/*
 * User intents from the bottom bar and settings dialog, handed to
 * WatchTogetherViewModel.handleAction; the Dialog and Camera subtypes let a handler match a whole
 * category at once.
 */
package com.velreren.game.live.watchtogether

interface WatchTogetherAction {
    data class DownloadImage(val url: String?) : WatchTogetherAction

    object OpenGiftCard : WatchTogetherAction

    interface Dialog :WatchTogetherAction {
        object Settings: Dialog
        object RemoteVolume: Dialog
        object Beauty: Dialog
        object MicSetting: Dialog
        object Input : Dialog
    }

    interface Camera: WatchTogetherAction {
        object Toggle: Camera
        object Switch: Camera
        object ToggleMirror: Camera
        /**
         * status carries the 0, 1 or 2 value produced by the activity's getMirrorValue.
         */
        data class UpdateMirrorStatus(val status: Int): Camera
    }
}
