/*
 * Declares the events the watch-together screen sends to its UI: plain actions, dialogs to open
 * and camera commands. Each event is a singleton unless it carries data.
 */
package com.velreren.game.live.watchtogether

import androidx.annotation.StringRes

sealed interface WatchTogetherUiEvent {
    // Action
    object RefreshGiftCardState : WatchTogetherUiEvent

    data class ShowToast(@StringRes val resId: Int) : WatchTogetherUiEvent

    data class DownloadImageResult(
        val success: Boolean,
        val from: String
    ) : WatchTogetherUiEvent

    // Dialog
    sealed interface Dialog : WatchTogetherUiEvent {
        object Beauty : Dialog
        object Input : Dialog
        object Settings : Dialog
        object MicSetting : Dialog
        object RemoteVolume : Dialog
    }

    // Camera
    sealed interface Camera : WatchTogetherUiEvent {
        object Switch : Camera
    }
}
