/*
 * Declares how the screen-recording settings view and its presenter talk: cached orientation and
 * floating-window settings are loaded, and changes are passed back.
 */
package com.velreren.live.push.ui.screen

import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.config.RecordOrientation

interface ScreenSettingContract {
    interface View {
        fun onCachedInfoLoaded(recordOrientation: RecordOrientation, floatEnable: Boolean)
    }

    interface Presenter : IPresenter {

        fun loadCachedLiveData()

        fun setRecordOrientation(recordOrientation: RecordOrientation)

        fun setShowFloatingWindow(enable: Boolean)
    }
}
