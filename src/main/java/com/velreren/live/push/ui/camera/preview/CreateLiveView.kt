/*
 * View callbacks shared by live-creating screens: anchor-status outcomes, stream creation and live
 * errors, alongside toast and loading display.
 */
package com.velreren.live.push.ui.camera.preview

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.net.IToastView

interface CreateLiveView : IToastView, ILoadingView {

    fun noLiveAuth()

    fun onForbidLive(banDescription: String?, banContact: String?)

    fun onNoAuth()

    fun onAuditing()

    fun onAuthFail()

    fun onStreamCreated(data: CreateLiveData?)

    fun onLiveError(code: String, detail: String)
}
