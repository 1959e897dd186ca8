package com.velreren.game.live.fragment.callback

import com.velreren.live.push.ui.camera.data.CreateRtmpLiveData

/**
 * What the radio's home page asks of its screen.
 */
interface HomeFragmentCallback {
    /** Offer the anchor to choose the picture sent with the sound. */
    fun showCardPresenter()

    fun showWebPage()

    /** The live was created: push to its address. */
    fun onLiveDataReady(liveData: CreateRtmpLiveData)
}
