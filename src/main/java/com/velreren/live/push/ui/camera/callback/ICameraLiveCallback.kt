/*
 * Adds the live page's stop events and stream-quality listener reset to the shared tool actions.
 */
package com.velreren.live.push.ui.camera.callback

import com.velreren.live.push.ui.camera.data.StopLiveData

/**
 * 摄像头开播页面接口回调
 */
interface ICameraLiveCallback : IToolActionCallback {

    fun onStopLive()

    fun onStopSuccess(data: StopLiveData)

    fun resetStreamQualityListener()
}
