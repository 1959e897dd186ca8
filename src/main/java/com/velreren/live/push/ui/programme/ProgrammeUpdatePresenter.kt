/*
 * Sends a programme time update through IProgrammeDataSource, run by BasePresenter.execute with a
 * LiveSubscriber bound to the display view. It calls onProgrammeUpdateSuccess once the request
 * succeeds.
 */
package com.velreren.live.push.ui.programme

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

class ProgrammeUpdatePresenter(private val dataSource: IProgrammeDataSource,
                               val displayView: ProgrammeUpdateContract.View)
    : BasePresenter(), ProgrammeUpdateContract.Presenter {
    override fun updateProgrammeDate(trackId: Long, startTime: Long, endTime: Long) {
        execute(dataSource.updateProgrammeData(trackId, startTime, endTime),
                object : LiveSubscriber<Void>(displayView) {
                    // The Void result carries nothing and is ignored. Only the success path is
                    // overridden here.
                    override fun onSuccess(t: Void?) {
                        displayView.onProgrammeUpdateSuccess()
                    }
                })
    }
}
