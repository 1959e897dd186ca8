/*
 * Presenter that only loads the watch count for a studio id. It hands ILiveDataSource's request
 * and a LiveSubscriber bound to presentView to BasePresenter.execute. CameraLiveTopView calls it
 * on each timer tick.
 */
package com.velreren.live.push.ui.widget.camera

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

class PopularPresenter(private val dataSource: ILiveDataSource, val presentView: PopularityViewContract.View) :
        BasePresenter(), PopularityViewContract.Presenter {

    override fun getWatchNumber(liveStudioId: Long) {
        val watchNumberData = dataSource.getWatchNumber(liveStudioId)
        execute(watchNumberData,
                object : LiveSubscriber<WatchNumberData>(presentView) {
                    // Null results are dropped, so the view never receives a null count.
                    override fun onSuccess(data: WatchNumberData?) {
                        data?.let {
                            presentView.onWatchNumberLoaded(it)
                        }
                    }
                })
    }
}
