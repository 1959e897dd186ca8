/*
 * Pairs a presenter that stops the stream and loads the watch count with a view that receives both
 * results. The view also gets toast and loading-indicator support from IToastView and
 * ILoadingView.
 */
package com.velreren.live.push.ui.widget.camera

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.net.IToastView

interface LiveHelperViewContract {
    interface Presenter : IPresenter {
        fun stopLive()
        fun getWatchNumber(liveStudioId: Long)
    }

    interface View : IToastView, ILoadingView {
        fun onLiveStopped(data: StopLiveData?)
        fun onWatchNumberLoaded(data: WatchNumberData)
    }
}
