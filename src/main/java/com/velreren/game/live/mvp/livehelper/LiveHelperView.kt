package com.velreren.game.live.mvp.livehelper

import com.velreren.data.result.bet.BetPermissionData
import com.velreren.data.result.live.StopLiveData
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.widget.camera.LiveHelperViewContract

/**
 * The game live helper screen. It is a live helper view too: the helper's watch number and
 * messages come to it under this view's names.
 */
interface LiveHelperView : LiveHelperViewContract.View {
    fun showTip(text: String?)

    fun showStopLive(data: StopLiveData?)

    /** The room's watcher count; null when the answer held none. */
    fun showWatchNumber(count: Int?)

    fun onWatchNumber(data: WatchNumberData)

    fun showBetPermission(data: BetPermissionData?)

    fun showToast(msg: String?)

    override fun onWatchNumberLoaded(data: WatchNumberData) = onWatchNumber(data)

    override fun showMessage(message: String?) = showToast(message)
}
