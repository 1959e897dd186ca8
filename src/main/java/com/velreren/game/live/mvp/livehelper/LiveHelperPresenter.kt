package com.velreren.game.live.mvp.livehelper

import com.velreren.data.remote.api.WithdrawApi
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.utils.NumberParser

import io.reactivex.disposables.CompositeDisposable

/**
 * Loads what the game live helper shows about the room on air.
 */
class LiveHelperPresenter(private val api: WithdrawApi, private var view: LiveHelperView?) {
    private val disposables = CompositeDisposable()

    /** Loads the room's watcher count (its popularity); a refusal is told through the view. */
    fun loadData(roomId: Long) {
        disposables.add(api.getWatchNumber(roomId).subscribeWith(object : LiveSubscriber<WatchNumberData>(view) {
            override fun onSuccess(data: WatchNumberData?) {
                view?.showWatchNumber(data?.let { NumberParser.parse(it.popularity.data, 0) })
            }
        }))
    }

    fun detach() {
        disposables.clear()
        view = null
    }
}
