/*
 * Show and hide callbacks for video control widgets such as VolumeAdjustmentView.
 */
package com.velreren.game.live.watchtogether

interface VideoControlBtn {

    /**
     * 显示回调
     */
    fun onShow()

    /**
     * 隐藏回调
     */
    fun onHide()
}
