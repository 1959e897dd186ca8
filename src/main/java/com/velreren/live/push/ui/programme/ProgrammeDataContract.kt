/*
 * Pairs the programme screen's view callbacks with its presenter's requests: each presenter call
 * is answered by the matching view method, and the view also takes toast and loading callbacks
 * through its parent interfaces.
 */
package com.velreren.live.push.ui.programme

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo

interface ProgrammeDataContract {
    interface View : IToastView, ILoadingView {
        fun onProgrammeDetailListLoaded(data: List<ProgrammeDetailInfo>)
        fun onLiveStatusRetrieved(liveStatus: LiveStatus)
        fun onProgrammeStopped()
    }

    interface Presenter : IPresenter {
        fun getProgrammeDetailList(liveStudioId: Long)
        fun getLiveStatus(liveStudioId: Long)
        fun stopProgrammeLive()
    }

}
