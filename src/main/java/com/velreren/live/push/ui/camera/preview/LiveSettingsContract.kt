/*
 * Contract for a live settings screen. Its presenter initialises the live, optionally querying
 * live info, stops it, sets orientation and loads cached live data.
 */
package com.velreren.live.push.ui.camera.preview

import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.config.RecordOrientation

interface LiveSettingsContract {
    interface View : CreateLiveView {

        fun onOtherDeviceLiving(data: CreateLiveData)
    }

    interface Presenter : IPresenter {

        fun initLive(queryLiveInfo: Boolean)

        fun stopLive()

        fun setRecordOrientation(orientation: RecordOrientation)

        fun loadCachedLiveData()
    }
}
