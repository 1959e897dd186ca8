/*
 * Runs the screen-recording live session against the data source and reports each outcome to the
 * recording view. createLive pairs the create-stream request with a task that copies two
 * privacy-mode background images from assets into the app's external files directory. Only the
 * stream result is kept, and the session ids from it are stored in ScreenRecordManager. startLive
 * and stopLiveDirectly each issue one request through the inherited execute helper. stopLive sends
 * no request: it only asks the view to confirm, and stopLiveDirectly does the actual stop.
 */
package com.velreren.live.push.ui.screen

import android.content.Context
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StartLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.live.LivePresenter
import com.velreren.live.push.ui.camera.subscriber.StartLiveSubscriber
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.config.RecordInfo
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.pref.SharedPrefsHelper
import com.velreren.live.push.ui.programme.ProgrammeLiveManager
import com.velreren.live.push.ui.utils.ContextUtils
import com.velreren.live.push.ui.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.io.File

class ScreenRecordPresenter(
    val context: Context,
    private var dataSource: LiveDataSource,
    var recordView: ScreenRecordContract.View,
    private val recordInfo: RecordInfo
) : LivePresenter(dataSource, recordView), ScreenRecordContract.Presenter {

    /**
     * Maps the saved orientation to the ratio string sent with the create request; the when covers
     * both RecordOrientation values, so there is no fallback.
     */
    private fun getAspectRatio(): String {
        return when (SharedPrefsHelper.screenRecordOrientation) {
            RecordOrientation.HORIZONTAL -> "16:9"
            RecordOrientation.VERTICAL -> "9:16"
        }
    }

    /**
     * Takes dimensions from the config chosen by recordInfo.recordConfig and swaps them for
     * vertical recording, e.g. width 1280 and height 720 give "720*1280" when vertical and
     * "1280*720" when horizontal.
     */
    private fun getScreenSize(): String {
        val recordConfig = ScreenRecordManager.getScreenRecordConfig(recordInfo.recordConfig)
        return if (SharedPrefsHelper.screenRecordOrientation == RecordOrientation.VERTICAL) "${recordConfig.height}*${recordConfig.width}" else "${recordConfig.width}*${recordConfig.height}"
    }


    /**
     * Shows the loading indicator until a subscriber callback hides it. A missing programme sends
     * track id 0, and dualStream becomes 2 instead of 1.
     */
    override fun createLive(notify: Boolean, dualStream: Boolean, createMode: CreateMode) {
        recordView.setLoadingIndicator(true)
        val observable = Observable.zip(
            dataSource.createRtmpStream(
                LiveMode.SCREEN.value,
                createMode,
                recordInfo.extraProgrammeInfo?.currentProgrammeLiveTrackId ?: 0,
                recordInfo.categoryId,
                recordInfo.subCategoryId,
                recordInfo.title,
                recordInfo.coverImage,
                recordInfo.imageId,
                recordInfo.description,
                1,
                getScreenSize(),
                getAspectRatio(),
                if (dualStream) 2 else 1
            ),
            // Makes sure the privacy-mode background images exist in external storage
            Observable.create<Int> {
                // Each image is copied only when its file is missing, so repeated createLive calls
                // reuse the earlier copies.
                val bgSavePath =
                    context.getExternalFilesDir(null)?.absolutePath + File.separator + "pu_bg_privacy_mode.png"
                if (!File(bgSavePath).exists()) {
                    FileUtils.copyAssetToExternalStorage(
                        context,
                        "pu_bg_privacy_mode.png",
                        bgSavePath
                    )
                }
                val bgLandSavePath =
                    context.getExternalFilesDir(null)?.absolutePath + File.separator + "pu_bg_privacy_mode_land.png"
                if (!File(bgLandSavePath).exists()) {
                    FileUtils.copyAssetToExternalStorage(
                        context,
                        "pu_bg_privacy_mode_land.png",
                        bgLandSavePath
                    )
                }
                // zip emits only when both sources have an item, so without this single onNext the
                // create result would never reach the subscriber.
                it.onNext(1)
                it.onComplete()
            },
            BiFunction<LiveResult<CreateLiveData>, Int, LiveResult<CreateLiveData>> { t1, _ ->
                t1
            })
        // The work runs on the scheduler from io.reactivex.schedulers.Schedulers.io() and the results are delivered on the
        // scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        observable
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : StartLiveSubscriber(recordView) {
                // After the base handling, the view gets a generic start-failed message with an
                // empty code.
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    val message = context.getString(R.string.pu_start_live_failed) ?: ""
                    view.onLiveError("", message)
                }

                // Hides the loading indicator turned on at the start of createLive.
                override fun onFinish() {
                    view.setLoadingIndicator(false)
                }

                // Session ids from the error payload are stored before branching, so they are kept
                // even when creation is refused. Code A00012 expects data to be present, and every
                // other code expects both code and message to be present.
                override fun onErrorCode(code: String?, message: String?, data: CreateLiveData?) {
                    super.onErrorCode(code, message, data)
                    view.setLoadingIndicator(false)
                    data?.let {
                        ScreenRecordManager.chatId = it.chatId
                        ScreenRecordManager.liveStudioId = it.liveStudioId
                        ScreenRecordManager.liveTrackId = it.liveTrackId
                    }
                    if (code == "A00012") {
                        recordView.onOtherDeviceLiving(data!!)
                    } else {
                        view.onLiveError(code!!, message!!)
                    }
                }

                // When notify is true, the showNotify preference is turned off once the stream has
                // been created.
                override fun onSuccess(data: CreateLiveData?) {
                    view.onStreamCreated(data!!)
                    if (notify) {
                        SharedPrefsHelper.showNotify = false
                    }
                }
            })
    }

    /**
     * A programme track id is sent only in PPC create mode with saved programme info; otherwise 0
     * is sent.
     */
    override fun startLive() {
        val liveTrackId = if (ScreenRecordManager.createMode == CreateMode.PPC) {
            ProgrammeLiveManager.savedProgrammeInfo?.liveTrackId ?: 0L
        } else {
            0L
        }
        // Failure codes are passed to the base subscriber first, and then the view is told the
        // start failed.
        execute(dataSource.startStream(liveTrackId), object : LiveSubscriber<StartLiveData>(recordView) {
            override fun onErrorCode(code: String?, message: String?, data: StartLiveData?) {
                super.onErrorCode(code, message, data)
                recordView.onStartFailed()
            }

            override fun onSuccess(data: StartLiveData?) {
                recordView.onStartSuccess(data)
            }
        })
    }

    /**
     * Uses the programme-specific prompt with the current programme title when RecordInfoManager
     * holds programme info, and the generic stop prompt otherwise.
     */
    override fun stopLive() {
        recordView.showQuitNeedConfirm(
            if (RecordInfoManager.extraProgrammeInfo != null) ContextUtils.getContext().getString(R.string.pu_text_programme_close_tip)
                .format(RecordInfoManager.extraProgrammeInfo!!.currentProgrammeTitle)
            else ContextUtils.getContext().getString(R.string.pu_stop_live_prompt)
        )
    }

    /**
     * Both a failure code and success end in onLiveStopped, so the view ends the session either
     * way. The indicator is hidden in onFinish.
     */
    override fun stopLiveDirectly() {
        recordView.setLoadingIndicator(true)
        execute(dataSource.stopStream(), object : LiveSubscriber<StopLiveData>(recordView) {
            override fun onFinish() {
                recordView.setLoadingIndicator(false)
            }

            override fun onErrorCode(code: String?, message: String?, data: StopLiveData?) {
                super.onErrorCode(code, message, data)
                recordView.onLiveStopped(data)
            }

            override fun onSuccess(data: StopLiveData?) {
                recordView.onLiveStopped(data)
            }
        })
    }
}
