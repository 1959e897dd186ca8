/*
 * Defines the camera preview screen's contract. The presenter checks whether a live can start,
 * creates or stops the stream, and manages the record orientation. The view receives these
 * results, including a callback when another device is already living.
 */
package com.velreren.live.push.ui.camera.preview

import android.content.Context
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.RecordInfo
import com.velreren.live.push.ui.config.RecordOrientation

interface CameraPreviewContract {
    interface View : CreateLiveView {

        fun onOtherDeviceLiving(data: CreateLiveData)

        fun onConditionsChecked(isEnable: Boolean)

        fun onCachedOrientationLoaded(orientation: RecordOrientation)
    }

    interface Presenter : IPresenter {

        fun checkConditions()

        fun createLive(createMode: CreateMode, recordInfo: RecordInfo)

        fun stopLive()

        /**
         * The presenter uses this context only to resolve the localized start-failure message.
         */
        fun setContext(context: Context?)

        fun setRecordOrientation(orientation: RecordOrientation)

        fun rotateOrientation()

        fun loadCachedOrientation()
    }
}
