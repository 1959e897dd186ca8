/*
 * Abstract screen-recording live activity that reads the record setup from the intent, asks a
 * presenter to create the live, then publishes the screen through an Agora engine while a live
 * fragment and an optional floating window show chat, controls and viewer counts. Control runs
 * prepareRecord → presenter.createLive → onStreamCreated (Wi-Fi check) → doStartLive →
 * doStartRecord. The first published frame triggers presenter.startLive, and onStartSuccess then
 * starts a one-minute live-status poll. State shared through ScreenRecordManager (isRecording,
 * screenRecord, ids, floating window) lets lifeCycleListener show the window in the background and
 * hide it in the foreground. Audit, ban, token-expiry and error callbacks from the presenters and
 * the engine end in stopLiveDirectly, stopRecord or finish, and onDestroy tears everything down.
 */
package com.velreren.live.push.ui.screen

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.velreren.live.push.QYPushStreaming
import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.impl.agora.AgoraRtcEventHandler
import com.velreren.live.push.impl.agora.AgoraStreamingImpl
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.SNSShareLocation
import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.base.BaseActivity
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StartLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.camera.live.LiveContract
import com.velreren.live.push.ui.chat.LiveChatManager
import com.velreren.live.push.ui.chat.data.AuditInfo
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.config.RecordInfo
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.manager.LivePushManager
import com.velreren.live.push.ui.net.data.AgoraTokenDetail
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.permission.PermissionCallback
import com.velreren.live.push.ui.pref.SharedPrefsHelper
import com.velreren.live.push.ui.programme.ProgrammeDataContract
import com.velreren.live.push.ui.programme.ProgrammeDataPresenter
import com.velreren.live.push.ui.programme.ProgrammeDataSource
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo
import com.velreren.live.push.ui.utils.ActivityUtils
import com.velreren.live.push.ui.utils.JSONUtils
import com.velreren.live.push.ui.utils.LifeCycleManager
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.BanInfoDialog
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.velreren.live.push.ui.widget.SingleConfirmDialog
import com.velreren.live.push.ui.widget.camera.PopularPresenter
import com.velreren.live.push.ui.widget.camera.PopularityViewContract
import com.velreren.zt.live.room.chat.MsgInfo

import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import log.LogUtils2
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Implements the View contracts of the record, popularity and programme presenters, so those
 * presenters call straight back into this activity. Subclasses supply the control items, the
 * callbacks, the chat fragments and the navigation hooks declared below.
 */
abstract class ScreenRecordActivity : BaseActivity(), ScreenRecordCallback, ScreenRecordContract.View,
    PopularityViewContract.View, ProgrammeDataContract.View, LiveChatManager.IndividualMsgListener,
    PermissionCallback {
    private val TAG = ScreenRecordActivity::class.java.simpleName
    /**
     * Bound to the main looper, so the delayed doStartLive posted after the Wi-Fi prompt runs on
     * the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * Created only in doStartLive, and only when SharedPrefsHelper.showScreenFloatWindow is set.
     * It stays null otherwise, so every show, hide and setWatchNum call on it becomes a no-op.
     */
    private var recordFloatingWindow: RecordFloatingWindow? = null
    /**
     * Null until doStartLive creates the engine. lifeCycleListener and onBackPressed check it so
     * they do nothing before streaming begins.
     */
    private var screenRecord: AgoraStreamingImpl? = null
    private var presenter: ScreenRecordContract.Presenter? = null
    private var popularPresenter: PopularPresenter? = null
    private var programmePresenter: ProgrammeDataPresenter? = null
    private var recordInfo: RecordInfo? = null

    /**
     * Assigned only in doStartLive. doStartRecord, the status timer, onStartLivePush and both
     * token paths read it, so they must not run before doStartLive, or the lateinit access throws.
     */
    private lateinit var mLiveData: CreateLiveData
    private var mPopularityDisposable: Disposable? = null
    private var mStatusDisposable: Disposable? = null
    /**
     * Makes the watch-number poll start only on the first doStartLive. Later calls only refresh
     * the popularity view, so no second interval subscription is created.
     */
    private var hasStartTimer = false
    private var screenFragment: ScreenLiveFragment? = null
    /**
     * Cleared when the ban dialog is closed with HIDE_END_PAGE. onLiveStopped then finishes
     * without opening the end page.
     */
    private var needShowEndPageWhenStop = true

    /**
     * Read from the intent in onCreate. When set, the settings fragment is skipped, and a live
     * error other than A00005 finishes the activity, because there is no settings screen to return
     * to.
     */
    private var needStartDirectly = false
    /**
     * Kept so showBanDialog can detect a dialog that is still visible and avoid stacking a second
     * one.
     */
    private var dialog: BanInfoDialog? = null

    /**
     * ll_mask covers the screen while a direct start is creating the live, and doStartLive hides
     * it. iv_mask_close finishes the activity.
     */
    var iv_mask_close: View? = null
    var ll_mask: View? = null

    /**
     * Subclass data: resData and callBack go to the live fragment, and the floatingWindow* members
     * go to the floating window. Each of them may be null, and null values are skipped.
     */
    abstract val resData: ArrayList<ControlItem>?
    abstract val callBack: ISelectCallback?
    abstract val floatingWindowResData: ArrayList<ControlItem>?
    abstract val floatingWindowCallBack: ISelectCallback?
    abstract val floatingWindowChatFragments: List<Fragment>?
    abstract fun setUpView()
    /**
     * Called at the end of onCreate, after the presenters exist and the first fragment or direct
     * start has been kicked off.
     */
    abstract fun initData()

    /**
     * Called on repeat doStartLive calls, where the watch-number timer already exists.
     */
    abstract fun refreshPopularityView()

    /**
     * Called when the floating window reports floatingEnclose.
     */
    abstract fun onFloatingEnclose()
    /**
     * Receives the stop result when the live ends and the end page is still wanted.
     */
    abstract fun go2LiveEndActivity(data: StopLiveData)
    /**
     * Called before finishing when the user chooses to move to the live helper because another
     * device is already live.
     */
    abstract fun goLiveHelperActivity()

    /**
     * Returning true makes stopLive skip presenter.stopLive, so a subclass can intercept the stop,
     * for example with its own prompt.
     */
    abstract fun onStopLiveCheck(): Boolean

    private var streamUrl = ""

    /**
     * Builds the floating window with a callback that forwards enclose to the subclass hook and
     * mute to ScreenRecordManager. It then adds items, the callback and the fragments, each only
     * if non-null, and publishes the window to ScreenRecordManager for other code to reach.
     */
    private fun initFloatingWindow(activity: Activity) {
        recordFloatingWindow = RecordFloatingWindow(activity, object : RecordFloatingWindow.FloatingWindowCallback {
            override fun floatingEnclose() {
                onFloatingEnclose()
            }

            override fun setMute(mute: Boolean) {
                ScreenRecordManager.setMute(mute)
            }
        })
        recordFloatingWindow!!.addDataList(floatingWindowResData)
        floatingWindowCallBack?.let {
            recordFloatingWindow!!.setCallback(floatingWindowCallBack)
        }
        floatingWindowChatFragments?.let {
            recordFloatingWindow!!.setFragments(floatingWindowChatFragments)
        }
        ScreenRecordManager.recordFloatingWindow = recordFloatingWindow
    }

    /**
     * If adding the overlay throws BadTokenException or SecurityException, the trace is printed
     * and ignored, so recording goes on without a visible window.
     */
    private fun showFloatingWindow(context: Context) {
        try {
            if (recordFloatingWindow != null) {
                recordFloatingWindow!!.show(context)
            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Swallows any exception from dismiss, so hiding a window that was never attached, or is
     * already gone, cannot crash a lifecycle callback.
     */
    private fun hideFloatingWindow() {
        try {
            if (recordFloatingWindow != null) {
                recordFloatingWindow!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides before destroy, so the window is detached first. Nulling the field afterwards turns
     * later lifecycle show and hide calls into no-ops.
     */
    private fun destroyFloatingWindow() {
        if (recordFloatingWindow != null) {
            hideFloatingWindow()
            recordFloatingWindow?.destroy()
        }
        recordFloatingWindow = null
    }

    /**
     * Both callbacks act only once the engine exists and ScreenRecordManager.isRecording is true.
     * Before doStartLive, or after stopRecord, going to the background shows nothing.
     */
    private val lifeCycleListener: LifeCycleManager.LifeCycleListener = object : LifeCycleManager.LifeCycleListener {
        override fun onAppEnterForeground() {
            if (null != screenRecord) {
                if (ScreenRecordManager.isRecording) {
                    hideFloatingWindow()
                }
            }
        }

        override fun onAppEnterBackground() {
            if (null != screenRecord) {
                if (ScreenRecordManager.isRecording) {
                    showFloatingWindow(this@ScreenRecordActivity)
                }
            }
        }
    }

    /**
     * If the intent carries no parsable RecordInfo, onCreate returns after setting the layout. No
     * presenter is built, no listener is registered and initData never runs, yet onDestroy's
     * null-safe teardown still works.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pu_activity_screen_record)
        ll_mask = findViewById(R.id.ll_mask)
        iv_mask_close = findViewById(R.id.iv_mask_close)

        recordInfo = RecordInfo.parseRecordInfo(intent.extras)
        recordInfo ?: return

        // RecordInfoManager is filled before the presenters are built, so it holds this record's
        // info from the first presenter call onward.
        recordInfo?.let { RecordInfoManager.buildInfo(it) }

        // A programme attached to the record switches the create mode to PPC, which prepareRecord
        // later passes into createLive.
        if (recordInfo?.extraProgrammeInfo != null) {
            ScreenRecordManager.createMode = CreateMode.PPC
        }

        // recordInfo is non-null here, because the null case returned above.
        presenter = ScreenRecordPresenter(this, LiveDataSource(), this, recordInfo!!)
        popularPresenter = PopularPresenter(LiveDataSource(), this)

        // A direct start shows the mask and creates the live at once. Otherwise the settings
        // fragment is shown first.
        needStartDirectly = intent.getBooleanExtra("extras_start_screen_record_directly", false)
        if (needStartDirectly) {
            ll_mask?.visibility = View.VISIBLE
            prepareRecord(false)
        } else {
            initSettingFragment()
        }

        // Registered here and unregistered in onDestroy, so background and foreground changes
        // drive the floating window only for this activity's lifetime.
        LifeCycleManager.getInstance().registerLifeCycleListener(lifeCycleListener)

        iv_mask_close?.setOnClickListener {
            finish()
        }
        initData()
    }

    /**
     * Uses the asynchronous commit, because nothing in onCreate reads the settings fragment right
     * after this call.
     */
    private fun initSettingFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ScreenSettingFragment(), "fragment_setting")
            .commit()
    }

    /**
     * Teardown order: pause, leave the channel, destroy the engine, stop presenter subscriptions,
     * dispose both timers, then remove the floating window and clear ScreenRecordManager. The log
     * is flushed last, so messages from the earlier steps are included.
     */
    override fun onDestroy() {
        super.onDestroy()
        LifeCycleManager.getInstance().unregisterLifeCycleListener(lifeCycleListener)
        screenRecord?.pauseStream()
        screenRecord?.leaveChannel()
        screenRecord?.destroy()
        presenter?.unSubscribe()
        popularPresenter?.unSubscribe()
        if (null != mStatusDisposable) {
            mStatusDisposable!!.dispose()
        }
        if (null != mPopularityDisposable) {
            mPopularityDisposable!!.dispose()
        }
        destroyFloatingWindow()
        ScreenRecordManager.destroy()
        LogUtils.flushLog()
    }

    /**
     * Once stopRecord clears isRecording, for example after the forbid dialog closes, back presses
     * behave normally again.
     */
    public override fun onBackPressed() {
        // back is ignored while the screen is being recorded
        if (screenRecord != null && ScreenRecordManager.isRecording) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Stores the live data and copies its studio, chat and track ids into ScreenRecordManager. It
     * then creates the Agora engine in screen-record mode with the configured video settings; the
     * cast throws if createAgoraRtcEngine returns a different implementation. The user id is
     * passed to info2Recorder before streaming starts.
     */
    private fun doStartLive(liveData: CreateLiveData) {
        QYLiveTool.getPingbackCallback()?.onStartRecord()
        this.mLiveData = liveData
        streamUrl = JSONUtils.toJson(liveData.streamResult ?: "")
        ScreenRecordManager.liveStudioId = liveData.liveStudioId
        ScreenRecordManager.chatId = liveData.chatId
        ScreenRecordManager.liveTrackId = liveData.liveTrackId

        screenRecord = QYPushStreaming
            .createAgoraRtcEngine(
                this, QYLiveTool.getUserInteraction()?.getAgoraAppId()
                    ?: "", false, enableVideo = true, streamConfig = getRecordConfig(), isScreenRecord = true
            ) as AgoraStreamingImpl
        screenRecord?.yuv420p()
        // streamStatusListener is removed again in onStartSuccess. agoraEventListener stays
        // attached for the whole session to handle token expiry.
        screenRecord?.addEventListener(streamStatusListener)
        screenRecord?.addEventListener(agoraEventListener)

        screenRecord?.let {
            val userId: String = QYLiveTool.getUserInteraction()?.getUserId() ?: ""
            it.info2Recorder("C2N_ROOM_ID", userId)
        }
        doStartRecord()

        // First call: the watch-number poll starts. Any later call only refreshes the existing
        // popularity view.
        if (!hasStartTimer) {
            initWatchNumberTimer(liveData)
            hasStartTimer = true
        } else {
            refreshPopularityView()
        }

        val fragment = ScreenLiveFragment()
        // The live fragment replaces the settings fragment; it is assigned to screenFragment only
        // after the transaction has run, and chat, data and callback setup follow.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, "fragment_screenlive").commitNow()
        screenFragment = fragment

        setUpView()

        screenFragment?.initChatEnv(liveData.chatId, liveData.liveStudioId, this)

        screenFragment?.addDataList(resData)
        callBack?.let {
            screenFragment?.setCallBack(callBack!!)
        }
        // Hides the mask that a direct start showed in onCreate.
        ll_mask?.visibility = View.GONE
        // The floating window is built only when the preference is on. Otherwise
        // showFloatingWindow and setWatcherNumber find it null and skip it.
        if (SharedPrefsHelper.showScreenFloatWindow) {
            initFloatingWindow(this)
        }
    }

    /**
     * Takes width, height, frame rate, bitrate and minimum bitrate from the preset that
     * ScreenRecordManager chooses for recordInfo.recordConfig, and passes rtcParameters through
     * unchanged. If recordInfo is null, null goes to both.
     */
    private fun getRecordConfig(): StreamConfig {
        val streamConfig = StreamConfig()
        val facing = ScreenRecordManager.getScreenRecordConfig(recordInfo?.recordConfig)
        streamConfig.videoCodecConfig.width = facing.width
        streamConfig.videoCodecConfig.height = facing.height
        streamConfig.videoCodecConfig.frameRate = facing.frameRate
        streamConfig.videoCodecConfig.bitrate = facing.bitrate
        streamConfig.videoCodecConfig.minBitrate = facing.minBitrate
        streamConfig.rtcParameters = recordInfo?.rtcParameters
        return streamConfig
    }

    /**
     * Joins and publishes with the token, channel and uid from mLiveData. isRecording is set right
     * after the call, before any join result arrives, and lifeCycleListener and onBackPressed read
     * that flag.
     */
    private fun doStartRecord() {
        screenRecord?.startStream(
            mLiveData.agoraLiveData.pubToken,
            mLiveData.agoraLiveData.channel,
            mLiveData.agoraLiveData.agoraUid
        )
        ScreenRecordManager.isRecording = true
        ScreenRecordManager.screenRecord = screenRecord
    }

    /**
     * Clears isRecording before stopping the stream, so lifeCycleListener stops showing the window
     * while the engine shuts down. It is called only from the forbid dialog's dismissal.
     */
    private fun stopRecord() {
        ScreenRecordManager.isRecording = false
        screenRecord?.stopStream()
    }

    /**
     * Server start is tied to the first published frame: presenter.startLive runs only after video
     * actually flows. Removing this listener in onStartSuccess keeps later frame events from
     * calling startLive again.
     */
    private val streamStatusListener: AgoraRtcEventHandler = object : AgoraRtcEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            QYLiveTool.getPingbackCallback()?.onRecordConnected()
        }

        override fun onFirstLocalVideoFramePublished(elapsed: Int) {
            QYLiveTool.getPingbackCallback()?.onRecordStarted()
            presenter?.startLive()
        }

        override fun onError(errorCode: Int) {
            QYLiveTool.getPingbackCallback()?.onError(errorCode.toString(), RtcEngine.getErrorDescription(errorCode))
        }

        // Only the primary screen source matters. A FAILED state ends the live via the UI thread,
        // because stopLiveDirectly touches the presenter and the floating window. ENCODING with
        // ERROR_OK is only logged.
        override fun onLocalVideoStateChanged(source: Constants.VideoSourceType, state: Int, error: Int) {
            if (source == Constants.VideoSourceType.VIDEO_SOURCE_SCREEN_PRIMARY) {
                when (state) {
                    Constants.LOCAL_VIDEO_STREAM_STATE_FAILED -> {
                        runOnUiThread { stopLiveDirectly() }
                    }

                    Constants.LOCAL_VIDEO_STREAM_STATE_ENCODING -> {
                        if (error == Constants.LOCAL_VIDEO_STREAM_ERROR_OK) {
                            LogUtils2.info("Screen sharing start successfully.")
                        }
                    }
                }
            }
        }
    }

    /**
     * The four auth outcomes are handed to the host's auth callback, with this activity as the
     * context; if no callback is set they are dropped.
     */
    override fun onAuditing() {
        QYLiveTool.getAuthCallback()?.onAuditing(this)
    }

    override fun onNoAuth() {
        QYLiveTool.getAuthCallback()?.onNoAuth(this)
    }

    override fun onAuthFail() {
        QYLiveTool.getAuthCallback()?.onAuthFail(this)
    }

    override fun noLiveAuth() {
        QYLiveTool.getAuthCallback()?.noLiveAuth(this)
    }

    /**
     * A VERTICAL preference shows a prompt and finishes instead of creating a live. Past that
     * check the orientation is not VERTICAL, so the vertical argument evaluates to false.
     */
    override fun prepareRecord(reCreate: Boolean) {
        if (SharedPrefsHelper.screenRecordOrientation == RecordOrientation.VERTICAL) {
            ToastUtils.showToast(this, getString(R.string.pu_vertical_screen_record_prompt))
            finish()
            return
        }
        QYLiveTool.getPingbackCallback()?.onStartBroadcast(LiveMode.SCREEN.value)
        presenter?.createLive(true, SharedPrefsHelper.screenRecordOrientation == RecordOrientation.VERTICAL, ScreenRecordManager.createMode)
    }

    override fun showMessage(message: String?) {
        ToastUtils.showToast(this, message)
    }

    /**
     * Server start confirmed: the frame listener is detached and the periodic live-status check
     * begins.
     */
    override fun onStartSuccess(data: StartLiveData?) {
        screenRecord?.removeListener(streamStatusListener)
        initStatusTimer()
    }

    /**
     * The first tick comes one minute after subscribing, then one every minute. onBackpressureDrop
     * discards ticks that the main thread has not consumed yet. Audit statuses 13 and 14 dispose
     * it, and so does onDestroy.
     */
    private fun initStatusTimer() {
        val d: Disposable = Flowable.interval(1, TimeUnit.MINUTES)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (null != presenter) {
                    presenter!!.checkLiveStatus(mLiveData.liveTrackId)
                }
            }
        mStatusDisposable = d
    }

    /**
     * Ticks at 2 s, 62 s, 122 s and so on, each asking for the watch number of the studio id
     * captured from data at start. Results arrive in onWatchNumberLoaded.
     */
    private fun initWatchNumberTimer(data: CreateLiveData) {
        val countdownDisposable = Flowable.interval(2, 60, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                popularPresenter?.getWatchNumber(data.liveStudioId)
            }

        mPopularityDisposable = countdownDisposable
    }

    /**
     * A null result is ignored. On Wi-Fi the live starts at once; otherwise a confirm dialog asks
     * first.
     */
    override fun onStreamCreated(liveData: CreateLiveData?) {
        liveData ?: return
        QYLiveTool.getPingbackCallback()?.onStartBroadcastSucceed(LiveMode.SCREEN.value)
        if ("wifi" == NetworkUtils.getNetworkTypeName(this)) {
            doStartLive(liveData)
        } else {
            val dialog: SimpleConfirmDialog = SimpleConfirmDialog.newInstance(
                getString(R.string.pu_confirm),
                getString(R.string.pu_cancel), getString(R.string.pu_no_wifi_live_prompt),
                object : SimpleConfirmDialog.OnConfirmListener {
                    // Records that the Wi-Fi prompt was answered, then starts the live 300 ms
                    // later on the main handler instead of inside the dialog callback.
                    override fun ok() {
                        ScreenRecordManager.setHasPromptWifi(true)
                        mHandler.postDelayed(Runnable { doStartLive(liveData) }, 300L)
                    }

                    override fun cancel() {
                        finish()
                    }
                })
            dialog.show(supportFragmentManager, "no wifi")
        }
    }

    override fun showWarningDialog(closeLiveType: LiveContract.CloseLiveType, message: String?) {
        val dialog: SingleConfirmDialog = SingleConfirmDialog.newInstance(
            R.drawable.pu_ic_ban_live,
            getString(R.string.pu_i_know), "",
            message ?: getString(R.string.pu_record_rtmp_invalid_prompt),
            object : SingleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    when (closeLiveType) {
                        LiveContract.CloseLiveType.STOP_AND_FINISH -> stopLiveDirectly()
                        LiveContract.CloseLiveType.ONLY_FINISH -> finish()
                        LiveContract.CloseLiveType.NONE -> {}
                    }
                }
            },
            false,
            false
        )
        dialog.show(supportFragmentManager, "warning")
    }

    /**
     * Same close-type handling as showWarningDialog, but built with the text-only dialog factory,
     * which has no icon argument.
     */
    override fun showNormalInvalidDialog(closeLiveType: LiveContract.CloseLiveType, message: String?) {
        val dialog: SingleConfirmDialog = SingleConfirmDialog.newInstance(
            getString(R.string.pu_i_know),
            message ?: getString(R.string.pu_record_rtmp_invalid_prompt),
            "",
            object : SingleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    when (closeLiveType) {
                        LiveContract.CloseLiveType.STOP_AND_FINISH -> stopLiveDirectly()
                        LiveContract.CloseLiveType.ONLY_FINISH -> finish()
                        LiveContract.CloseLiveType.NONE -> {}
                    }
                }
            },
            false,
            false
        )
        dialog.show(supportFragmentManager, "rtmp invalid")
    }

    /**
     * Confirm stops the live straight away, without onStopLiveCheck. Cancel leaves the stream
     * running.
     */
    override fun showQuitNeedConfirm(message: String) {
        val dialog = SimpleConfirmDialog.newInstance(
            getString(R.string.pu_stop_live_dialog_confirm),
            getString(R.string.pu_stop_live_dialog_cancel),
            message,
            object : SimpleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    stopLiveDirectly()
                }

                override fun cancel() {}
            }
        )
        dialog.show(supportFragmentManager, "quit confirm")
    }

    /**
     * For code A00005 both the toast and the direct-start finish are skipped. Example: a direct
     * start that fails with any other code shows the message and then closes.
     */
    override fun onLiveError(code: String, message: String) {
        QYLiveTool.getPingbackCallback()?.onStartBroadcastFailed(LiveMode.SCREEN.value)
        if (!TextUtils.equals("A00005", code)) {
            ToastUtils.showToast(this, message)
        }
        if (needStartDirectly && !TextUtils.equals("A00005", code)) {
            finish()
        }
    }

    /**
     * Finishes first, then opens the end page only if it is still wanted and data is non-null.
     * After the ban dialog closes with HIDE_END_PAGE, the activity just closes.
     */
    override fun onLiveStopped(data: StopLiveData?) {
        if (!isFinishing) {
            finish()
        }
        if (needShowEndPageWhenStop) {
            data?.let {
                go2LiveEndActivity(it)
            }
        }
    }

    /**
     * Retry calls startLive again while the engine keeps publishing. Cancel ends the live through
     * stopLiveDirectly.
     */
    override fun onStartFailed() {
        val dialog: SimpleConfirmDialog = SimpleConfirmDialog.newInstance(
            getString(R.string.pu_retry),
            getString(R.string.pu_cancel_live),
            getString(R.string.pu_star_live_start_fail_prompt),
            object : SimpleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    presenter?.startLive()
                }

                override fun cancel() {
                    stopLiveDirectly()
                }
            }
        )
        dialog.show(supportFragmentManager, "Start failed")
    }

    override fun stopLive() {
        if (!onStopLiveCheck()) {
            presenter?.stopLive()
        }
    }

    /**
     * Stops publishing, hands the server-side stop to the presenter, and removes the floating
     * window. The engine itself is released in onDestroy.
     */
    override fun stopLiveDirectly() {
        screenRecord?.stopStream()
        presenter?.stopLiveDirectly()
        destroyFloatingWindow()
    }

    /**
     * showAllowingStateLoss lets the dialog appear even after state has been saved. Dismissing it
     * stops the stream and finishes the activity.
     */
    override fun onForbidLive(msg: String?, summary: String?) {
        val banDialog = BanInfoDialog.newInstance(msg ?: "", summary ?: "")
        banDialog.setOnDismissListener {
            stopRecord()
            finish()
        }
        banDialog.showAllowingStateLoss(supportFragmentManager, "forbid")
    }

    /**
     * Confirm opens the live helper and finishes. Cancel clears RecordInfoManager and asks the
     * business callback to go home.
     */
    override fun onOtherDeviceLiving(data: CreateLiveData) {
        val dialog = SimpleConfirmDialog.newInstance(
            this.getString(R.string.pu_to_living_helper),
            this.getString(R.string.pu_cancel),
            this.getString(R.string.pu_other_device_living), object : SimpleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    goLiveHelperActivity()
                    finish()
                }

                override fun cancel() {
                    RecordInfoManager.clear()
                    QYLiveTool.getBusinessCallback()?.goHome(this@ScreenRecordActivity)
                }
            }
        )
        dialog.show(supportFragmentManager, "LiveHelper")
    }

    override fun onLiveStatusRetrieved(liveStatus: LiveStatus) {

    }

    /**
     * Shown only while the app is in the foreground; in the background just a toast appears and
     * nothing is stopped here. A ban dialog that is still visible blocks a new one. Dismissal
     * always runs stopLiveDirectly.
     */
    override fun showBanDialog(des: String, contact: String) {
        if (ActivityUtils.isAppOnForeground(this)) {

            if (null != dialog && dialog!!.isVisible) {
                return
            }
            dialog = BanInfoDialog.newInstance(des, contact)
            dialog?.setOnDismissListener { stopLiveDirectly() }
            dialog?.setCloseTypeCallback(object : BanInfoDialog.ICallback {
                override fun onCloseTypeChoosed(type: BanInfoDialog.CloseType) {
                    if (type == BanInfoDialog.CloseType.HIDE_END_PAGE) {
                        this@ScreenRecordActivity.needShowEndPageWhenStop = false
                    }
                }
            })
            dialog?.showAllowingStateLoss(supportFragmentManager, "forbid")
        } else {
            ToastUtils.showToast(this, resources.getString(R.string.pu_live_invalid))
        }
    }

    /**
     * Request 10087 restarts prepareRecord whether or not the permission was granted. Other
     * request codes are ignored.
     */
    public override fun onPermissionsResult(requestCode: Int, granted: Boolean) {
        if (requestCode == 10087) {
            prepareRecord(false)
        }
    }

    /**
     * The portrait flag comes from requestedOrientation, not from the current display rotation.
     */
    override fun onClickShare() {
        QYLiveTool.getBusinessCallback()?.onShare(this, requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, SNSShareLocation.RECORD_IN)
    }

    /**
     * The audit reason comes from the message's extraJson. If that does not parse into AuditInfo,
     * the reason is empty and the status alone decides the dialog.
     */
    public override fun onAuditMsgArrived(auditMsg: MsgInfo) {
        val extraInfo = auditMsg.extraJson
        val auditInfo: AuditInfo? = JSONUtils.parseJSONObject(extraInfo, AuditInfo::class.java)
        val status: Int = auditMsg.getStatus()
        val reason = auditInfo?.punishmentReason ?: ""
        showAuditDialog(status, reason)
    }

    /**
     * Statuses 13 and 14 dispose the live-status timer before their dialogs, so no further status
     * checks run while the live is being ended. Status 12 keeps everything running, and any other
     * status is ignored.
     */
    fun showAuditDialog(status: Int, reason: String) {
        LogUtils.i(TAG, "showAuditDialog >>> type:$status, reason:$reason")
        when (status) {
            12 ->
                //轻警告不影响推流
                showWarningDialog(LiveContract.CloseLiveType.NONE, reason)

            13 -> {
                //重警告断流
                mStatusDisposable?.dispose()
                showWarningDialog(LiveContract.CloseLiveType.STOP_AND_FINISH, reason)
            }

            14 -> {
                //屏蔽断流
                mStatusDisposable?.dispose()
                showBanDialog(reason)
            }

            else -> {}
        }
    }

    /**
     * Counts the send through LivePushManager before confirming it with a toast.
     */
    override fun onSendLivePushSuccess() {
        LivePushManager.recordSend()
        ToastUtils.showToast(this, getString(R.string.pu_send_live_remind_tip_success))
    }

    /**
     * Requires doStartLive to have set mLiveData.
     */
    override fun onStartLivePush() {
        presenter?.startLivePush(mLiveData.liveStudioId)
    }

    /**
     * The popularity string is shown in both the live fragment and the floating window.
     */
    override fun onWatchNumberLoaded(data: WatchNumberData) {
        setWatcherNumber(data.popularity.data)

    }

    /**
     * The refreshed uid, channel and token always overwrite mLiveData. If onRequestToken left the
     * channel (tokenInvalid), startStream rejoins; otherwise renewToken swaps the token in place.
     * The flag resets even for a null result, so the next refresh renews rather than rejoins.
     */
    override fun onRefreshTokenSuccess(result: AgoraTokenDetail?) {
        if (result != null) {
            mLiveData.agoraLiveData.agoraUid = result.agoraUserId
            mLiveData.agoraLiveData.channel = result.channelName
            mLiveData.agoraLiveData.pubToken = result.token
            if (tokenInvalid) {
                screenRecord?.startStream(
                    mLiveData.agoraLiveData.pubToken,
                    mLiveData.agoraLiveData.channel,
                    mLiveData.agoraLiveData.agoraUid
                )
            } else {
                screenRecord?.renewToken(result.token)
            }
        }
        tokenInvalid = false
    }

    /**
     * Set only by onRequestToken and cleared after every refresh result. It tells
     * onRefreshTokenSuccess whether the engine has left the channel.
     */
    private var tokenInvalid = false
    /**
     * "Will expire" only fetches a new token and keeps the session. "Request token" means the
     * token is already invalid, so the stream is stopped and the channel left before the refresh,
     * and the rejoin follows in onRefreshTokenSuccess.
     */
    private val agoraEventListener = object : AgoraRtcEventHandler() {
        override fun onTokenPrivilegeWillExpire(token: String?) {
            presenter?.refreshToken(mLiveData.liveTrackId)
        }

        override fun onRequestToken() {
            tokenInvalid = true
            screenRecord?.stopStream()
            screenRecord?.leaveChannel()
            presenter?.refreshToken(mLiveData.liveTrackId)
        }
    }

    /**
     * Either target may be null: before doStartLive, or when the floating window preference is
     * off.
     */
    fun setWatcherNumber(num: String) {
        screenFragment?.setWatcherNumber(num)
        recordFloatingWindow?.setWatchNum(num)
    }

    override fun onProgrammeDetailListLoaded(programmeListData: List<ProgrammeDetailInfo>) {
        screenFragment?.onProgrammeUpdate(programmeListData)
    }

    override fun onProgrammeStopped() {
    }

    /**
     * Builds a fresh presenter for each programme message and loads the list for
     * ScreenRecordManager.liveStudioId. The result reaches onProgrammeDetailListLoaded.
     */
    override fun onProgrammeMsgArrived() {
        programmePresenter = ProgrammeDataPresenter(ProgrammeDataSource(), this)
        programmePresenter!!.getProgrammeDetailList(ScreenRecordManager.liveStudioId)
    }

    /**
     * Null when no floating window exists.
     */
    val topMessageContainer: FrameLayout?
        get() = recordFloatingWindow?.topMessageView

    /**
     * Moves the whole task back rather than finishing, so streaming and the presenters stay alive
     * behind other apps.
     */
    override fun moveToBackground() {
        moveTaskToBack(true)
    }
}
