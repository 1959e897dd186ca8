/*
 * Runs the programme requests for a ProgrammeDataContract.View and passes the results back to it.
 * Each method builds an Observable, either from the injected data source or from its own
 * LiveDataSource. It hands that Observable to execute with a LiveSubscriber whose onSuccess
 * forwards the data to the matching view callback.
 */
package com.velreren.live.push.ui.programme

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo

import io.reactivex.Observable

class ProgrammeDataPresenter(private val dataSource: IProgrammeDataSource, val displayView: ProgrammeDataContract.View)
    : BasePresenter(), ProgrammeDataContract.Presenter  {

    private val liveDataSource = LiveDataSource()

    override fun getProgrammeDetailList(liveStudioId: Long) {
        val observable: Observable<LiveResult<List<ProgrammeDetailInfo>>> =
            dataSource.getProgrammeListData(liveStudioId)
        execute(observable, object : LiveSubscriber<List<ProgrammeDetailInfo>>(displayView) {
            override fun onSuccess(data: List<ProgrammeDetailInfo>?) {
                // A success with null data is dropped, so the view hears nothing for it;
                // getLiveStatus does the same.
                data ?: return
                displayView.onProgrammeDetailListLoaded(data)
            }
        })
    }

    override fun getLiveStatus(liveStudioId: Long) {
        val liveStatus: Observable<LiveResult<LiveStatus>> =
            liveDataSource.getLiveStatus(liveStudioId)
        execute(liveStatus, object : LiveSubscriber<LiveStatus>(displayView) {
            override fun onSuccess(data: LiveStatus?) {
                data ?: return
                displayView.onLiveStatusRetrieved(data)
            }
        })
    }

    override fun stopProgrammeLive() {
        execute(
            liveDataSource.stopStream(), object : LiveSubscriber<StopLiveData>(null) {
                override fun onFinish() {
                }

                override fun onErrorCode(
                    code: String?,
                    message: String?,
                    data: StopLiveData?
                ) {
                }

                override fun onSuccess(data: StopLiveData?) {
                    displayView.onProgrammeStopped()
                }
            }
        )
    }

}
