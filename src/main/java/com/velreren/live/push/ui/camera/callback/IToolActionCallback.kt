/*
 * Shared UI actions, such as menus, dialogs, danmu, beautify and camera switch, inherited by both
 * page callbacks.
 */
package com.velreren.live.push.ui.camera.callback

import android.view.ViewGroup

/**
 * 界面动作回调
 */
interface IToolActionCallback {

    fun onShowMoreMenuSheet()

    fun onShowUpdateDialog()

    fun onShowLiveRemindDialog()

    fun onShowDanmuView(start: Boolean)

    fun onShowBeautifyView(layout: ViewGroup?)

    fun onSwitchCamera()

}
