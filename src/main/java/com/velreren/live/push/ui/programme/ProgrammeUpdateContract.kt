/*
 * Declares both sides of updating a programme's start and end times. The presenter receives the
 * liveTrackId and the new times, and the view, which also handles toasts and loading, is told when
 * the update succeeds.
 */
package com.velreren.live.push.ui.programme

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.net.IToastView

interface ProgrammeUpdateContract {
    interface View : IToastView, ILoadingView {
        /**
         * 发送节目时间成功
         */
        fun onProgrammeUpdateSuccess()
    }

    interface Presenter : IPresenter {
        /**
         * 更新节目时间
         *
         * @param trackId 当前节目的liveTrackId
         * @param startTime 新的开播时间
         * @param endTime 新的结束时间
         */
        fun updateProgrammeDate(trackId: Long, startTime: Long, endTime: Long)
    }
}
