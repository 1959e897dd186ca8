/*
 * Pairs a view that receives loaded camera filter settings, and can show toast messages, with a
 * presenter that starts the load.
 */
package com.velreren.live.push.ui.beauty.filter

import com.velreren.live.push.beauty.BeautyFilterModel
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.net.IToastView

interface FilterContract {
    interface View : IToastView {
        fun onFilterSettingLoaded(filterModel: BeautyFilterModel)
    }

    interface Presenter : IPresenter {
        fun loadFilterSetting()
    }
}
