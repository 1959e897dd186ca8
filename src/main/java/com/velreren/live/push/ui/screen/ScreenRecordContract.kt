package com.velreren.live.push.ui.screen

import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.live.LiveContract
import com.velreren.live.push.ui.camera.preview.CreateLiveView
import com.velreren.live.push.ui.config.CreateMode

/**
 * The screen-recording live screen and its presenter: creating the stream as the camera preview
 * does, then the same start, stop and token steps as a camera live.
 */
interface ScreenRecordContract {

    interface View : LiveContract.View, CreateLiveView {
        fun onOtherDeviceLiving(data: CreateLiveData)
    }

    interface Presenter : LiveContract.Presenter {
        fun createLive(notify: Boolean, dualStream: Boolean, createMode: CreateMode)
    }
}
