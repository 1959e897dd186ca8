/*
 * Narrower twin of LiveHelperViewContract, holding only the watch-count request and its result
 * callback; CameraLiveTopView implements the view side.
 */
package com.velreren.live.push.ui.widget.camera

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.net.IToastView

interface PopularityViewContract {
    interface Presenter : IPresenter {
        fun getWatchNumber(liveStudioId: Long)
    }

    interface View : IToastView, ILoadingView {
        fun onWatchNumberLoaded(data: WatchNumberData)
    }
}
