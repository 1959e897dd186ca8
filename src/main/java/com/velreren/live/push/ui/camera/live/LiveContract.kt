/*
 * Defines the presenter and view pair for a live session. The presenter issues requests to start a
 * stream, start the push, refresh the token, check the status and stop. The view receives the
 * outcomes through callbacks and dialogs, and it also inherits toast and loading indicator
 * abilities.
 */
package com.velreren.live.push.ui.camera.live

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.camera.data.StartLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.AgoraTokenDetail

interface LiveContract {
    /**
     * LivePresenter passes STOP_AND_FINISH when the anchor turns out to be banned or invalid, and
     * ONLY_FINISH when the server's track id differs from the caller's.
     */
    enum class CloseLiveType {
        NONE,
        STOP_AND_FINISH,
        ONLY_FINISH
    }

    interface Presenter : IPresenter {
        fun checkLiveStatus(liveTrackId: Long?)
        fun refreshToken(liveTrackId: Long)
        fun startLive()
        fun startLivePush(liveTrackId: Long)
        fun stopLive()
        fun stopLiveDirectly()
    }

    interface View : IToastView, ILoadingView {
        fun onLiveStopped(data: StopLiveData?)
        fun onRefreshTokenSuccess(detail: AgoraTokenDetail?)
        fun onSendLivePushSuccess()
        fun onStartFailed()
        fun onStartSuccess(data: StartLiveData?)
        fun showBanDialog(msg: String, contract: String = "")
        fun showNormalInvalidDialog(type: CloseLiveType, msg: String? = null)
        fun showQuitNeedConfirm(msg: String)
        fun showWarningDialog(type: CloseLiveType, msg: String? = null)
    }
}
