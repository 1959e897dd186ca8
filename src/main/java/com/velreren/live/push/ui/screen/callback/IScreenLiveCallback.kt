package com.velreren.live.push.ui.screen.callback

/**
 * @Description: 屏幕直播回调
 */
interface IScreenLiveCallback {

    /**
     * 显示开播提醒弹窗
     */
    fun onShowLiveRemindDialog()

    /**
     * 显示更新弹窗
     */
    fun onShowUpdateDialog()
}
