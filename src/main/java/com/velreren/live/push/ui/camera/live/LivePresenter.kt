/*
 * Runs the server calls behind a live broadcast screen. Each method passes a data-source request
 * to execute with a LiveSubscriber and hands the result to the view. The view may be null, so
 * every callback goes through a safe call. checkLiveStatus falls back to getBanInfo when the
 * session is no longer in status 2, and that path picks either a ban dialog or a generic invalid
 * dialog. Stopping is done either through a confirmation prompt or at once.
 */
package com.velreren.live.push.ui.camera.live

import android.text.TextUtils

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.camera.CameraRecordManager
import com.velreren.live.push.ui.camera.data.StartLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.net.data.AgoraTokenDetail
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.programme.ProgrammeLiveManager
import com.velreren.live.push.ui.utils.ContextUtils

import app.util4.ListUtils

open class LivePresenter(private val mDataSource: ILiveDataSource, private var view: LiveContract.View?) :
    BasePresenter(), LiveContract.Presenter {

    /**
     * Fetches anchor info and looks for partnerInfo entries whose partnerId equals the current
     * user's partner id.
     */
    private fun getBanInfo() {
        execute(mDataSource.getAnchorInfo(), object : LiveSubscriber<ZTAnchorInfo>(view) {
            override fun onSuccess(data: ZTAnchorInfo?) {
                if (data != null) {
                    var banDesc = ""
                    var banContact = ""
                    if (!ListUtils.isEmpty(data.partnerInfo)) {
                        // Every entry is checked and the last match wins, so if two entries match,
                        // the second one's ban text is used.
                        for (info in data.partnerInfo) {
                            if (QYLiveTool.getUserInteraction()!!.getPartnerId() == info.partnerId) {
                                banDesc = info.banDesc
                                banContact = info.banContact
                            }
                        }
                    }
                    // An empty banDesc means no ban text was found, so the generic STOP_AND_FINISH
                    // invalid dialog is shown instead of the ban dialog.
                    if (!TextUtils.isEmpty(banDesc)) {
                        this@LivePresenter.view?.showBanDialog(banDesc, banContact)
                    } else {
                        this@LivePresenter.view?.showNormalInvalidDialog(LiveContract.CloseLiveType.STOP_AND_FINISH)
                    }

                    QYLiveTool.updateZTAnchorInfo(data)
                }
            }

            // Error codes are ignored here, so a failed anchor info call shows no dialog.
            override fun onErrorCode(code: String?, msg: String?, data: ZTAnchorInfo?) {}
        })
    }

    /**
     * Builds the stop confirmation text and does nothing when view is null.
     */
    private fun showQuitNeedConfirm() {
        view?.let {
            // When programme info exists, its current title is formatted into the programme close
            // tip; otherwise the generic stop prompt is used.
            val msg = if (RecordInfoManager.extraProgrammeInfo != null) {
                String.format(
                    ContextUtils.getContext().getString(R.string.pu_text_programme_close_tip),
                    RecordInfoManager.extraProgrammeInfo!!.currentProgrammeTitle
                )
            } else {
                ContextUtils.getContext().getString(R.string.pu_stop_live_prompt)
            }
            it.showQuitNeedConfirm(msg)
        }
    }

    override fun checkLiveStatus(liveTrackId: Long?) {
        LogUtils.e("LivePresenter", " --   checkLiveStatus  --")
        execute(mDataSource.getLiveStatus(liveTrackId), object : LiveSubscriber<LiveStatus>(view) {
            override fun onSuccess(data: LiveStatus?) {
                if (data != null) {
                    // Any status other than 2 leads to the ban lookup instead of a track id
                    // comparison.
                    if (data.getStatus() != 2) {
                        getBanInfo()
                    } else {
                        // With status 2, a dialog appears only if the caller's track id is null or
                        // differs from the server's. For example, 100 against 101 shows
                        // ONLY_FINISH, while 100 against 100 shows nothing.
                        if (liveTrackId == null || liveTrackId != data.liveTrackId) {
                            LogUtils.d(
                                "LivePresenter",
                                "do LiveStatus check, liveTrackId changes from $liveTrackId to ${data.liveTrackId}"
                            )
                            this@LivePresenter.view?.showNormalInvalidDialog(LiveContract.CloseLiveType.ONLY_FINISH)
                        }
                    }
                }
            }
        })
    }

    override fun refreshToken(liveTrackId: Long) {
        LogUtils.e("LivePresenter", " --   refreshToken  --")
        execute(mDataSource.refreshTokenDetail(liveTrackId), object : LiveSubscriber<AgoraTokenDetail>(view) {
            override fun onSuccess(data: AgoraTokenDetail?) {
                this@LivePresenter.view?.onRefreshTokenSuccess(data)
            }
        })
    }

    override fun startLive() {
        // A real track id is sent only in PPC create mode with saved programme info; every other
        // case sends 0L.
        val request = CameraRecordManager.createMode == CreateMode.PPC && ProgrammeLiveManager.savedProgrammeInfo != null
        execute(
            mDataSource.startStream(if (request) ProgrammeLiveManager.savedProgrammeInfo!!.liveTrackId else 0L),
            object : LiveSubscriber<StartLiveData>(view) {
                // Any error code reports a failed start, and the returned data is not forwarded.
                override fun onErrorCode(code: String?, msg: String?, data: StartLiveData?) {
                    this@LivePresenter.view?.onStartFailed()
                }

                override fun onSuccess(data: StartLiveData?) {
                    this@LivePresenter.view?.onStartSuccess(data)
                }
            })
    }

    override fun startLivePush(liveTrackId: Long) {
        // The push call returns no body, so success only notifies the view.
        execute(mDataSource.anchorStartPush(liveTrackId), object : LiveSubscriber<Void>(view) {
            override fun onSuccess(data: Void?) {
                this@LivePresenter.view?.onSendLivePushSuccess()
            }
        })
    }

    /**
     * Makes no server call; the actual stop goes through stopLiveDirectly.
     */
    override fun stopLive() {
        showQuitNeedConfirm()
    }

    override fun stopLiveDirectly() {
        // The loading indicator switched on here is cleared in onFinish.
        view?.setLoadingIndicator(true)
        execute(mDataSource.stopStream(), object : LiveSubscriber<StopLiveData>(view) {
            // Error codes still report the session as stopped and pass along whatever data came
            // back, so the view runs the same stopped path as on success.
            override fun onErrorCode(code: String?, msg: String?, data: StopLiveData?) {
                this@LivePresenter.view?.onLiveStopped(data)
            }

            override fun onFinish() {
                this@LivePresenter.view?.setLoadingIndicator(false)
            }

            override fun onSuccess(data: StopLiveData?) {
                this@LivePresenter.view?.onLiveStopped(data)
            }
        })
    }

}
