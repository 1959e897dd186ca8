/*
 * Adds the preview page's orientation, rotation, conflict, error and start-live events to the
 * shared tool actions.
 */
package com.velreren.live.push.ui.camera.callback

import com.velreren.live.push.ui.camera.data.CreateLiveData

/**
 * 摄像头预览页面接口回调
 */
interface ICameraPreviewCallback : IToolActionCallback {

    fun onCachedOrientationLoaded(cached: Boolean)
    fun onRotate()
    fun onOtherDeviceLiving()
    fun onLiveErrorTriggered(msg: String)
    fun onStartLive(createLiveData: CreateLiveData)
}
