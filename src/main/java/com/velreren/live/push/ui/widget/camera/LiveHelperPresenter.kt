/*
 * Presenter behind LiveHelperViewContract: it fetches the watch count and stops the stream through
 * ILiveDataSource. Each time, it hands the request and a LiveSubscriber bound to presentView to
 * BasePresenter.execute. Results flow back only through the view's callbacks.
 */
package com.velreren.live.push.ui.widget.camera

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

class LiveHelperPresenter(private val dataSource: ILiveDataSource, val presentView: LiveHelperViewContract.View) : BasePresenter(), LiveHelperViewContract.Presenter {

    override fun getWatchNumber(liveStudioId: Long) {
        val watchNumberData = dataSource.getWatchNumber(liveStudioId)
        execute(
            watchNumberData,
            object : LiveSubscriber<WatchNumberData>(presentView) {
                // A null body is ignored, so onWatchNumberLoaded only ever receives non-null data.
                override fun onSuccess(data: WatchNumberData?) {
                    data?.let {
                        presentView.onWatchNumberLoaded(it)
                    }
                }
            })
    }

    override fun stopLive() {
        val stopLiveData = dataSource.stopStream()
        execute(
            stopLiveData,
            object : LiveSubscriber<StopLiveData>(presentView) {
                override fun onSuccess(data: StopLiveData?) {
                    // Unlike the watch count, a null result is passed through, matching the
                    // nullable parameter of onLiveStopped.
                    presentView.onLiveStopped(data)
                }

                // Clears the view's loading indicator once the request finishes.
                override fun onFinish() {
                    presentView.setLoadingIndicator(false)
                }
            })
    }
}
