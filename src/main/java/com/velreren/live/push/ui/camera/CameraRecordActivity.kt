/*
 * Runs the anchor's camera live on an Agora RTC engine wrapper: onCreate reads RecordInfo, then
 * builds the engine, the beauty filter, a preview or restored fragment and the top and bottom
 * bars, and subclasses finish with initData and initPresenter. The preview fragment's start
 * reaches onStartLive, which starts a foreground service and the stream; switchToLive then swaps
 * in the live fragment, connects chat and starts programme countdowns. The static
 * CameraRecordManager, RecordInfoManager and ProgrammeLiveManager hold the room, chat and
 * programme times that dialogs and timers read later. Subclasses shape the chat area, bar items,
 * close and back through the open hooks.
 */
package com.velreren.live.push.ui.camera

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velreren.live.push.FilterType
import com.velreren.live.push.QYPushStreaming
import com.velreren.live.push.beauty.BeautifyFilterWrapper
import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.impl.agora.AgoraRecordService
import com.velreren.live.push.impl.agora.AgoraRtcEventHandler
import com.velreren.live.push.impl.agora.AgoraStreamingImpl
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.SNSShareLocation
import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.base.BaseActivity
import com.velreren.live.push.ui.beauty.BeautifyManager
import com.velreren.live.push.ui.beauty.BeautyDataSource
import com.velreren.live.push.ui.beauty.BeautyMenuSheet
import com.velreren.live.push.ui.beauty.BeautyResourceLoadPresenter
import com.velreren.live.push.ui.beauty.CameraBeautifyManager
import com.velreren.live.push.ui.beauty.sticker.gesture.GestureStickerManager
import com.velreren.live.push.ui.camera.callback.ICameraLiveCallback
import com.velreren.live.push.ui.camera.callback.ICameraPreviewCallback
import com.velreren.live.push.ui.camera.data.BaseLiveData
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.live.LiveContract
import com.velreren.live.push.ui.camera.live.LivePresenter
import com.velreren.live.push.ui.chat.ChatUserInfoDialogFragment
import com.velreren.live.push.ui.chat.LiveChatManager
import com.velreren.live.push.ui.chat.ModifiedChatListView
import com.velreren.live.push.ui.chat.card.GiftCardLayout
import com.velreren.live.push.ui.chat.data.AuditInfo
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.config.RecordInfo
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.download.ResourceConfigManager
import com.velreren.live.push.ui.manager.LivePushManager
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.programme.ProgrammeDataContract
import com.velreren.live.push.ui.programme.ProgrammeDataPresenter
import com.velreren.live.push.ui.programme.ProgrammeDataSource
import com.velreren.live.push.ui.programme.ProgrammeLiveManager
import com.velreren.live.push.ui.programme.UpdateEndTimeDialogFragment
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo
import com.velreren.live.push.ui.roomupdate.UpdateRoomInfoDialogFragment
import com.velreren.live.push.ui.utils.ActivityUtils
import com.velreren.live.push.ui.utils.JSONUtils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.RemindDialog
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.velreren.live.push.ui.widget.camera.CameraLiveBottomControlView
import com.velreren.live.push.ui.widget.camera.CameraLiveTopView
import com.velreren.live.push.utils.DisplayHelper
import com.velreren.zt.live.room.chat.MsgInfo

import chat.ChatComponents
import log.LogUtils2

import io.agora.rtc2.Constants

/**
 * Implements the fragments' live and preview callbacks, the resource loader's callback, the chat
 * manager's individual-message listener and the programme view, so each of those parts calls back
 * into this screen.
 */
abstract class CameraRecordActivity : BaseActivity(),
    ICameraLiveCallback,
    ICameraPreviewCallback,
    ResourceConfigManager.ILoadCallback,
    LiveChatManager.IndividualMsgListener,
    ProgrammeDataContract.View {

    /**
     * Both native libraries load when the instance is constructed, before onCreate runs, so the
     * beauty and AR render code can be used as soon as the views and engine are built. As in
     * GLVideoFilter, a build without them streams without beauty instead of failing to open.
     */
    init {
        try {
            System.loadLibrary("videoar_render")
            System.loadLibrary("beauty_filter")
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
    }

    private val TAG = "CameraRecordActivity"

    /**
     * Created in initRtmpRecorder; onResume and the beauty sheet use it, so it must exist before
     * the first resume.
     */
    lateinit var mBeautifyManager: BeautifyManager
    lateinit var callback: ISelectCallback

    /**
     * Made only by initLiveFragment, so it stays null on the preview screen and the remind
     * dialog's send action does nothing until the live fragment is wired.
     */
    private var livePresenter: LivePresenter? = null
    /**
     * The engine wrapper from initRtmpRecorder; it is also handed to CameraRecordManager and to
     * each live fragment, and onDestroy tears it down.
     */
    private var mCameraDisplay: AgoraStreamingImpl? = null

    /**
     * Whichever of the preview or live fragment sits in fragment_container; back, close, audit and
     * end-of-programme handling all branch on its type.
     */
    private var mCurrentFragment: Fragment? = null
    private var mCameraPreviewFragment: CameraPreviewFragment? = null

    var camera_top_view: CameraLiveTopView? = null
    var programme_end_timer_layout: View? = null
    var programme_end_timer: TextView? = null
    var camera_bottom_control_view: CameraLiveBottomControlView? = null
    var fragment_container: FrameLayout? = null
    var fl_root_view: ViewGroup? = null

    var gift_card: GiftCardLayout? = null
    var chat_list_container: FrameLayout? = null
    private var mChatListView: ModifiedChatListView? = null

    var iv_mask: ImageView? = null

    /**
     * Start data for the live: taken from the intent when the preview is skipped and replaced by
     * onStartLive; switchToLive and initChatList read its room, chat and track ids.
     */
    private var mLiveData: BaseLiveData? = null

    private var recordInfo: RecordInfo? = null
    private var mBeautyResourceLoadPresenter: BeautyResourceLoadPresenter? = null
    /**
     * False when the intent asks to go live without a preview: the bottom bar shows at once,
     * onResume starts the live itself, and live errors close the screen.
     */
    private var needPreview: Boolean = true
    private var isRefreshWatchNum = true

    var camera_chat_fragment_container: FrameLayout? = null

    private var mLiveChatManager: LiveChatManager? = null

    /**
     * Keep each five-minute reminder to one per countdown; both are reset whenever the matching
     * countdown is restarted.
     */
    private var hasPreviewStopTimeRemind = false
    internal var hasNextStartTimeRemind = false
    internal val REMIND_INTERVAL = 60.times(5)  // 单位s
    /**
     * Stops onResume from starting the live again after its first automatic start.
     */
    private var hasStartDirectly: Boolean = false

    /**
     * stopTimer counts to the current programme's end and timer to the next start; each is
     * cancelled before being replaced and again in onDestroy, so no tick reaches a destroyed
     * screen.
     */
    private var stopTimer: CountDownTimer? = null
    private var timer: CountDownTimer? = null

    /**
     * Holds the presenter made for the latest programme message; each new message replaces it.
     */
    private var programmePresenter: ProgrammeDataPresenter? = null

    /**
     * Ticks once a second toward end, an epoch time in milliseconds. An end already past gives a
     * non-positive length, which Android's CountDownTimer finishes at once, so the end dialog
     * shows straight away.
     */
    private fun currentStopTimeCountDown(end: Long) {
        stopTimer = object : CountDownTimer(
            end - System.currentTimeMillis(),
            1000
        ) {
            override fun onFinish() {
                // The label hides and the end dialog asks the anchor to stop the live.
                programme_end_timer_layout?.visibility = View.GONE
                showLiveEndDialog()
            }

            override fun onTick(millisUntilFinished: Long) {
                val seconds = Math.round(millisUntilFinished / 1000.0)
                if (!hasPreviewStopTimeRemind) {
                    val minute = seconds / 60
                    // Example with REMIND_INTERVAL 300: a tick at 299,400 ms left rounds to 299 s
                    // and 4 minutes, so the dialog shows with 4; at 45 s left minute is 0 and no
                    // dialog shows, so the reminder never appears inside the last minute.
                    if (minute > 0 && seconds <= REMIND_INTERVAL) {
                        // 展示剩余五分钟提示弹窗
                        SimpleConfirmDialog.newInstance(
                            R.drawable.pu_ic_ban_live,
                            getString(R.string.pu_i_know),
                            getString(R.string.pu_modify_end_time),
                            getString(
                                R.string.pu_text_programme_stop_time_left_five_minutes_tip,
                                minute
                            ),
                            R.color.pu_green_theme_color,
                            object : SimpleConfirmDialog.OnConfirmListener {
                                // ok only dismisses the reminder; cancel opens the end-time editor
                                // so the end time can be changed.
                                override fun ok() {
                                }

                                override fun cancel() {
                                    showUpdateEndTimeDialog()
                                }
                            }).show(supportFragmentManager, "warning")
                        // Set after showing so later ticks, still within five minutes, do not
                        // stack more dialogs.
                        hasPreviewStopTimeRemind = true
                    }
                }
                // From 30,000 ms down the label counts whole seconds with integer division, so
                // 25,700 ms shows 25.
                if (millisUntilFinished <= 30 * 1000) {
                    programme_end_timer?.text = (millisUntilFinished / 1000).toString()
                    programme_end_timer_layout?.visibility = View.VISIBLE
                }
            }
        }.apply { start() }
    }

    /**
     * Has no cancel button and allows state loss, because a timer may finish after the activity
     * saved its state; the action stops the live only while the live fragment is current,
     * otherwise it does nothing.
     */
    internal fun showLiveEndDialog() {
        val remindDialog = RemindDialog.newInstance(
            title = "",
            description = getString(R.string.pu_text_programme_end_tip),
            actionBtnText = getString(R.string.pu_i_know),
            needShowCancelBtn = false,
            dialogType = RemindDialog.RemindDialogType.FINISH.value
        ).apply {
            setActionCallback(object : RemindDialog.ICallback {
                override fun onCancel() {}

                override fun onAction() {
                    when (mCurrentFragment) {
                        is CameraLiveFragment -> (mCurrentFragment as CameraLiveFragment).run {
                            stopLiveDirectly()
                        }
                        else -> return
                    }
                }
            })
        }
        remindDialog.showAllowingStateLoss(supportFragmentManager, "liveEndDialog")
    }

    /**
     * Called only where programme info exists: from onShowUpdateDialog after its check, or from
     * the end-time reminder, which only runs with programme info.
     */
    internal fun showUpdateEndTimeDialog() {
        val fragment = UpdateEndTimeDialogFragment.newInstance(
            CameraRecordManager.liveStudioId,
            CameraRecordManager.liveTrackId,
            RecordInfoManager.extraProgrammeInfo!!.currentProgrammeEndTime,
            0
        )
        // On a new end time the old countdown is cancelled, the reminder may fire again, the
        // stored end time is replaced and a fresh countdown starts; the label stays hidden until
        // the last 30 seconds of the new one.
        fragment.setOnUpdateCallBack {
            stopTimer?.cancel()
            hasPreviewStopTimeRemind = false
            RecordInfoManager.extraProgrammeInfo!!.currentProgrammeEndTime = it
            currentStopTimeCountDown(it)
            programme_end_timer_layout?.visibility = View.GONE
        }
        fragment.showAllowingStateLoss(supportFragmentManager, "updateEndTimeDialogFragment")
    }

    /**
     * A startTime of 0 or less starts nothing. With isPPC true the countdown only gives the
     * five-minute reminder naming the next title; with isPPC false it also shows the 30-second
     * label and ends with the end dialog.
     */
    private fun nextStartTimeCountDown(startTime: Long, title: String, isPPC: Boolean) {
        if (startTime > 0) {
            timer = object : CountDownTimer(
                startTime - System.currentTimeMillis(),
                1000
            ) {
                override fun onFinish() {
                    if (!isPPC) {
                        programme_end_timer_layout?.visibility = View.GONE
                        showLiveEndDialog()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    val seconds = Math.round(millisUntilFinished / 1000.0)
                    if (!hasNextStartTimeRemind) {
                        val minute = seconds / 60
                        if (minute > 0 && seconds <= REMIND_INTERVAL) {
                            // 展示剩余五分钟提示弹窗
                            RemindDialog.newInstance(
                                title = "",
                                description = getString(
                                    R.string.pu_text_programme_next_start_five_minutes_tip,
                                    title,
                                    minute
                                ),
                                actionBtnText = getString(R.string.pu_i_know)
                            ).showAllowingStateLoss(
                                supportFragmentManager, "nextStartDialog"
                            )
                            hasNextStartTimeRemind = true
                        }
                    }
                    if (!isPPC && millisUntilFinished <= 30 * 1000) {
                        programme_end_timer?.text = (millisUntilFinished / 1000).toString()
                        programme_end_timer_layout?.visibility = View.VISIBLE
                    }
                }
            }.apply { start() }
        }
    }

    // A screen either fills these in itself (CameraActivity), or leaves them to the game camera
    // screen's hooks below (GameCameraActivity).
    open fun go2LiveEndActivity(liveData: StopLiveData) = onLiveStopped(liveData)
    open fun setUpView() {
        reloadChat()
        loadChat()
    }
    open fun initData() {}
    open fun getCallBack(): ISelectCallback? = createControlListener()

    open fun getView(): View? = createChatContainer()

    open fun getTopView(): View? = createHeaderView()

    open fun getResData(): ArrayList<ControlItem>? = getControlItems()

    open fun getMoreDataRes(): ArrayList<ControlItem>? = getExtraControls()

    open fun getPopularityData() {}

    /** False (set before onCreate): the screen's own chat replaces the built-in list, and a PK score bar joins the top bar. */
    private var useDefaultLayout = true

    /**
     * initTopControlView reads the flag once in onCreate; switchToLive reads it again when the
     * live starts, where false keeps the built-in chat list hidden.
     */
    fun setUseDefaultLayout(useDefaultLayout: Boolean) {
        this.useDefaultLayout = useDefaultLayout
    }

    /** The chat area's view, put in once the live has started; reloadChat then loadChat follow. */
    open fun createChatContainer(): View? = null

    open fun createHeaderView(): View? = null

    open fun createPkScoreBar(): View? = null

    /** The screen's own items of the bottom bar, and of the "more" sheet. */
    open fun getControlItems(): ArrayList<ControlItem>? = null

    open fun getExtraControls(): ArrayList<ControlItem>? = null

    /** Taps on the screen's own items, by the item view's tag. */
    open fun createControlListener(): ISelectCallback? = null

    /** The live's chat room is known (CameraRecordManager.chatId). */
    open fun loadChat() {}

    /** Puts the chat into the chat area's view. */
    open fun reloadChat() {}

    /** The live API has stopped the live. */
    open fun onLiveStopped(data: StopLiveData) {}

    /** Back during the live, which this screen otherwise ignores; true when handled. */
    open fun handleBackPressed(): Boolean = false

    /** Fills the bottom bar again, e.g. once the screen's own items changed. */
    fun refreshControlItems() {
        // Landscape gets the horizontal layout; any other requested orientation, unspecified
        // included, gets the portrait one.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            camera_bottom_control_view?.addHorizontalDataList(getResData())
        } else {
            camera_bottom_control_view?.addPortraitDataList(getResData())
        }
        // Runs after every refill so the subclass can adjust the freshly filled items.
        initControlItems()
    }

    fun hideControlPanel() {
        dismissMoreMenuSheet()
    }

    fun showTip(msg: String?) {
        ToastUtils.showToast(this, msg)
    }

    fun setViewerCount(count: String) {
        setWatcherNumber(count)
    }

    /** A tap on a chat message's sender: the anchor's actions on that user. */
    fun showUserActionDialog(userId: Long, nickName: String?) {
        // Only id and nickname are filled; the dialog also takes the room and chat ids that
        // switchToLive stored.
        val message = MsgInfo()
        message.setUserId(userId)
        message.setNickname(nickName)
        ChatUserInfoDialogFragment.newInstance(message, CameraRecordManager.liveStudioId, CameraRecordManager.chatId)
            .show(supportFragmentManager, "chatUserInfo")
    }

    /** A tap on the chat area off the messages closes what covers the picture. */
    fun onChatAreaClicked() {
        dismissMoreMenuSheet()
    }

    /** Builds the screen's presenter; runs once at the end of onCreate, after initData. */
    open fun initPresenter() {
    }

    /**
     * Lets the screen change the bottom bar's items (getBottomViewResData, then
     * refreshBottomControlView) each time the bar is filled for an orientation.
     */
    open fun initControlItems() {
    }

    /**
     * Guards the foreground AgoraRecordService so repeated starts or stops within one live do
     * nothing.
     */
    private var serviceIsStarted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Keep screen on.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // All views are looked up before any init step, since the engine, bars and fragments write
        // into them.
        setContentView(R.layout.pu_activity_camera)
        camera_bottom_control_view = findViewById(R.id.camera_bottom_control_view)
        camera_top_view = findViewById(R.id.camera_top_view)
        programme_end_timer = findViewById(R.id.programme_end_timer)
        programme_end_timer_layout = findViewById(R.id.programme_end_timer_layout)

        fragment_container = findViewById(R.id.fragment_container)
        gift_card = findViewById(R.id.gift_card)
        chat_list_container = findViewById(R.id.chat_list_container)

        iv_mask = findViewById(R.id.iv_mask)
        camera_chat_fragment_container = findViewById(R.id.camera_chat_fragment_container)
        fl_root_view = findViewById(R.id.fl_root_view)

        // Saved state wins over the intent so a recreated screen keeps the RecordInfo it had; a
        // bundle without the key yields null here.
        recordInfo = RecordInfo.parseRecordInfo(intent.extras)
        savedInstanceState?.let {
            recordInfo = it.getParcelable(KEY_RECORD_INFO)
        }

        // Without RecordInfo the method stops here and builds no engine, fragment or bar.
        recordInfo ?: return


        // Programme info marks the shared CameraRecordManager as a PPC live.
        if (recordInfo?.extraProgrammeInfo != null) {
            CameraRecordManager.createMode = CreateMode.PPC
        }

        // RecordInfoManager keeps the parsed info, including extraProgrammeInfo, which the timers
        // and dialogs read later.
        recordInfo?.let { RecordInfoManager.buildInfo(it) }


        mBeautyResourceLoadPresenter = BeautyResourceLoadPresenter()

        needPreview = intent.getBooleanExtra(KEY_NEED_PREVIEW, true)
        mLiveData = intent.getSerializableExtra(KEY_RTC_LIVE_DATA) as BaseLiveData?

        camera_bottom_control_view?.visibility = if (needPreview) View.GONE else View.VISIBLE

        // CameraRecordManager is initialised before initRtmpRecorder, which hands it the engine
        // and reads its mirror status.
        CameraRecordManager.init()

        // Order matters: the engine and mBeautifyManager come first because loadBeautifyData and a
        // restored live fragment use the engine with !!, and the bars read subclass hooks only
        // after the fragment exists.
        initRtmpRecorder()
        loadBeautifyData()
        initFragment()
        loadResource()
        // Registers for resource callbacks, which include the cached orientation that turns the
        // screen.
        ResourceConfigManager.register(this)
        initTopControlView()
        initBottomControlView()

        initData()
        initPresenter()
    }

    /**
     * Turning local video on and starting preview pairs with onPause; the saved beauty model is
     * reapplied on each resume.
     */
    override fun onResume() {
        super.onResume()
        mCameraDisplay?.run {
            enableLocalVideo(true)
            startLocalPreview()
        }
        mBeautifyManager.applyAllEffect(mBeautifyManager.getBeautyEffectModel())
        // Without a preview the first resume presses the preview fragment's start button from
        // code, once.
        if (!needPreview && !hasStartDirectly) {
            mCameraPreviewFragment?.let {
                it.textViewStartLiveClick()
                hasStartDirectly = true
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mCameraDisplay?.run {
            closeLocalPreview()
            enableLocalVideo(false)
        }
    }

    /**
     * Releases the preview, stream, channel and engine in that order, then the shared state, chat
     * and both timers.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCameraDisplay?.run {
            closeLocalPreview()
            pauseStream()
            leaveChannel()
            destroy()
        }
        CameraRecordManager.onDestroy()
        camera_bottom_control_view?.onDestroy()
        BeautifyManager.reset2DefaultIndex()
        mLiveChatManager?.release()
        stopTimer?.cancel()
        timer?.cancel()
        timer = null
        stopTimer = null
        LogUtils.flushLog()
    }

    /**
     * Preview: the fragment goes and default back closes the screen. Live: only handleBackPressed
     * runs and its result is not used, so the screen stays open.
     */
    override fun onBackPressed() {
        when (mCurrentFragment) {
            is CameraPreviewFragment -> {
                removeCurrentFragment()
                super.onBackPressed()
            }
            is CameraLiveFragment -> {
                handleBackPressed()
            }
            else -> return
        }
    }

    override fun finish() {
        super.finish()
        removeCurrentFragment()
    }

    /**
     * After recreation the fragment manager already holds a fragment, so callbacks are wired to it
     * instead of adding a new preview; a live fragment gets a new presenter and the current
     * engine.
     */
    private fun initFragment() {
        mCurrentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (mCurrentFragment == null) {
            initPreviewFragment(false)
        } else {
            when (mCurrentFragment) {
                is CameraPreviewFragment -> {
                    mCameraPreviewFragment = mCurrentFragment as CameraPreviewFragment?
                    mCameraPreviewFragment?.setToolActionCallback(this)
                }
                is CameraLiveFragment -> {
                    initLiveFragment(mCurrentFragment as CameraLiveFragment)
                }
                else -> return
            }
        }
    }

    /**
     * Creates the engine with the hardware flag off, AAC audio and the record config, then adds
     * failure handling, mirroring and the sticker hook; the cast expects createAgoraRtcEngine to
     * return AgoraStreamingImpl.
     */
    private fun initRtmpRecorder() {
        val flRootGlView = findViewById<FrameLayout>(R.id.camera_glview)
        mCameraDisplay = QYPushStreaming.createAgoraRtcEngine(
            context = this,
            appID = QYLiveTool.getUserInteraction()?.getAgoraAppId().orEmpty(),
            enableHardware = false,
            flRootGlView = flRootGlView,
            isAAC = true,
            streamConfig = applyRecordConfig()
        ) as AgoraStreamingImpl

        mCameraDisplay?.run {
            yuv420p()
            addEventListener(object : AgoraRtcEventHandler() {
                override fun onLocalAudioStateChanged(state: Int, error: Int) {
                    when (state) {
                        // A failed microphone, or camera below, stops the service and stream and
                        // closes the screen; runOnUiThread puts the toast and finish on the main
                        // thread whichever thread the handler is called on.
                        Constants.LOCAL_AUDIO_STREAM_STATE_FAILED -> {
                            runOnUiThread {
                                ToastUtils.showToast(
                                    this@CameraRecordActivity,
                                    getString(R.string.pu_live_stream_audio_error)
                                )
                                onStopLive()
                                finish()
                            }
                        }
                    }
                }

                override fun onLocalVideoStateChanged(
                    source: Constants.VideoSourceType,
                    state: Int,
                    error: Int
                ) {
                    when (state) {
                        Constants.LOCAL_VIDEO_STREAM_STATE_FAILED -> {
                            runOnUiThread {
                                ToastUtils.showToast(
                                    this@CameraRecordActivity,
                                    getString(R.string.pu_live_stream_video_error)
                                )
                                onStopLive()
                                finish()
                            }
                        }
                    }
                }
            })
        }

        // CameraRecordManager gets the engine here, before any fragment or bar needs it.
        CameraRecordManager.setCameraDisplay(mCameraDisplay!!)
        mBeautifyManager = CameraBeautifyManager(BeautyDataSource())
        mCameraDisplay?.setLocalAndPushMirror(CameraRecordManager.getMirrorStatus())
        mCameraDisplay?.setStickerListener { type ->
            LogUtils.d(TAG, "OnStickerTriggered type = $type")
            // The post moves the check onto the main thread; only a trigger of the gesture
            // currently selected ends its tip animation, so events for another gesture are
            // ignored.
            iv_mask?.post {
                if (GestureStickerManager.getCurrentSelectedGestureType() != type) return@post
                GestureStickerManager.releaseGestureTipAnimation()
            }
        }
    }

    /**
     * 初始化顶部控制栏
     */
    private fun initTopControlView() {
        getTopView()?.run {
            camera_top_view?.addTopView(this)
        }
        if (!useDefaultLayout) {
            createPkScoreBar()?.let { camera_top_view?.addTopView(it) }
        }
        // Passes isRefreshWatchNum as it stands now, so later setRefreshWatchNum calls do not
        // reach the top bar.
        camera_top_view?.setIsRequestZTApi(isRefreshWatchNum)
        camera_top_view?.setCallback(object : CameraLiveTopView.ICameraRecordCallback {
            override fun getPopularityApi() {
                getPopularityData()
            }

            // Closing only acts during a live; onStopLiveCheck returning true means the subclass
            // took over and the fragment's stopLive is skipped.
            override fun onClose() {
                if (mCurrentFragment is CameraLiveFragment) {
                    if (!onStopLiveCheck()) {
                        (mCurrentFragment as CameraLiveFragment).stopLive()
                    }
                }
            }

            override fun onShare() {
                onClickShare()
            }
        })
    }

    /**
     * 初始化底部控制栏
     */
    private fun initBottomControlView() {
        // The bar always starts with the portrait list; setOrientation refills it when the cached
        // orientation is landscape.
        camera_bottom_control_view?.addPortraitDataList(getResData())
        initControlItems()
        /*追加回调事件*/
        if (getCallBack() != null) {
            camera_bottom_control_view?.setCallBack(getCallBack()!!)
        }

        // The bar's own buttons report here through ICameraLiveCallback, and its sheets attach to
        // fl_root_view.
        camera_bottom_control_view?.setCameraLiveCallback(this)
        camera_bottom_control_view?.setHostContainer(fl_root_view)
        camera_bottom_control_view?.setFragmentManager(supportFragmentManager)
    }

    private fun loadBeautifyData() {
        // Sets the base filter, then passes each beauty asset path under its key; a null path is
        // simply not sent.
        mCameraDisplay!!.setFilter(FilterType.PORTRAIT_NORMAL)
        val thinFacePicPath: String? = BeautifyFilterWrapper.getThinFacePicPath()
        if (thinFacePicPath != null) {
            mCameraDisplay?.info2Recorder(
                "GPUFILTER_THINFACE_IMAGE_PATH",
                thinFacePicPath
            )
        }
        val whitenPicPath: String? = BeautifyFilterWrapper.getWhitenPicPath()
        if (whitenPicPath != null) {
            mCameraDisplay?.info2Recorder(
                "GPUFILTER_WHITEN_LUT_PATH",
                whitenPicPath
            )
        }
    }

    private fun loadResource() {
        mBeautyResourceLoadPresenter?.loadBeautyResources()
    }

    override fun onDownloadFail() {
    }

    override fun onAllResourcesPrepared() {
    }

    override fun onCachedOrientationLoaded(isVertical: Boolean) {
        setOrientation(isVertical)
    }

    override fun onDownloading() {
    }

    /**
     * Errors close the screen only when it was opened without a preview, and even then code A00005
     * keeps it open; with a preview nothing happens here.
     */
    override fun onLiveErrorTriggered(code: String) {
        if (!needPreview && TextUtils.equals("A00005", code)) {
            // A00005 keeps the page open
        } else if (!needPreview) finish()
    }

    /**
     * requestedOrientation being landscape becomes isVertical true, so each call flips: landscape
     * goes to portrait, anything else to landscape.
     */
    override fun onRotate() {
        setOrientation(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    // 切换横竖屏
    private fun setOrientation(isVertical: Boolean) {
        // Turns both the encoded picture and the screen, refills the bar for the new orientation,
        // lets the subclass adjust it and notifies LivePushManager's observers.
        LogUtils2.info(TAG, "setOrientation >>> isVertical:$isVertical")
        mCameraDisplay?.setDisplayOrientation(if (isVertical) RecordOrientation.VERTICAL.value else RecordOrientation.HORIZONTAL.value)
        requestedOrientation = if (isVertical) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        if (isVertical) {
            camera_bottom_control_view?.addPortraitDataList(getResData())
        } else {
            camera_bottom_control_view?.addHorizontalDataList(getResData())
        }
        initControlItems()
        LivePushManager.notifyObserver()
    }

    /**
     * Stores RecordInfo under the key onCreate reads back after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_RECORD_INFO, recordInfo)
    }

    /**
     * Copies width, height, frame rate and both bitrates from CameraRecordManager's config for
     * recordInfo's recordConfig, plus rtcParameters; it runs inside initRtmpRecorder, so
     * recordInfo must already be set.
     */
    private fun applyRecordConfig(): StreamConfig {
        return StreamConfig().apply {
            val config =
                CameraRecordManager.getRecordConfig(recordInfo?.recordConfig)
            videoCodecConfig.width = config.width
            videoCodecConfig.height = config.height
            videoCodecConfig.frameRate = config.frameRate
            videoCodecConfig.bitrate = config.bitrate
            videoCodecConfig.minBitrate = config.minBitrate
            rtcParameters = recordInfo?.rtcParameters
        }
    }

    /**
     * A null container shows nothing. Portrait gets a sheet rising from the bottom, landscape the
     * other style; both dismiss listeners tell the preview fragment the sheet has closed.
     */
    override fun onShowBeautifyView(container: ViewGroup?) {
        if (container == null) return

        val isVerticalOri = requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        BeautyMenuSheet(
            context = this,
            isBottomToTop = isVerticalOri,
            manager = mBeautifyManager,
            container = container
        ).apply {
            setDismissListener(if (isVerticalOri) mBeautifyViewListener else mPlayerBeautifyListener)
        }.show()
    }

    /**
     * The toggle drives both the built-in chat list and the screen's own chat container together.
     */
    override fun onShowDanmuView(isShow: Boolean) = when (isShow) {
        true -> {
            chat_list_container?.visibility = View.VISIBLE
            camera_chat_fragment_container?.visibility = View.VISIBLE
        }
        else -> {
            chat_list_container?.visibility = View.GONE
            camera_chat_fragment_container?.visibility = View.GONE
        }
    }

    private val mPlayerBeautifyListener = object : BeautyMenuSheet.PlayerSettingListener {
        override fun onBack() {}

        override fun onDismiss(dialog: DialogInterface) {
            updateViewsWhenBeautifyViewchanged(false)
        }
    }

    private val mBeautifyViewListener =
        DialogInterface.OnDismissListener {
            updateViewsWhenBeautifyViewchanged(false)
        }

    /**
     * The send action calls startLivePush for the room; LivePushManager records the reminder as
     * soon as the dialog is shown, whichever button is pressed later.
     */
    override fun onShowLiveRemindDialog() {
        RemindDialog.newInstance(
            title = getString(R.string.pu_send_live_remind_title),
            description = getString(R.string.pu_send_live_remind_tip),
            actionBtnText = getString(R.string.pu_send),
            needShowCancelBtn = true,
            cancelBtnText = getString(R.string.pu_not_now),
            dialogType = RemindDialog.RemindDialogType.PUSH.value
        ).apply {
            setActionCallback(object : RemindDialog.ICallback {

                override fun onCancel() {}

                override fun onAction() {
                    livePresenter?.startLivePush(CameraRecordManager.liveStudioId)
                }
            })
        }.showImmediatelyAllowingStateLoss(
            supportFragmentManager, "cameraLiveRemindDialog"
        )
        LivePushManager.recordRemind()
    }

    override fun onShowUpdateDialog() {
        // Marks the live as camera mode before either dialog opens; programme lives edit the end
        // time, others open the room info dialog.
        RecordInfoManager.liveMode = LiveMode.CAMERA.value

        if (RecordInfoManager.extraProgrammeInfo != null) {
            showUpdateEndTimeDialog()
        } else {
            val fragment =
                UpdateRoomInfoDialogFragment.newInstance(CameraRecordManager.liveStudioId, 1)
            fragment.showAllowingStateLoss(
                supportFragmentManager,
                "updateRoomInfoDialogFragment"
            )
        }
    }

    /**
     * Stops the service, then the stream, then reports RESULT_OK; it does not finish the screen,
     * which the engine failure handlers do after calling it.
     */
    override fun onStopLive() {
        stopCustomService()
        stopRecord()
        setResult(RESULT_OK)
    }

    /**
     * After switching, the front camera gets the saved mirror setting and the back camera is never
     * mirrored.
     */
    override fun onSwitchCamera() {
        mCameraDisplay?.switchCamera()
        if (CameraRecordManager.isFrontCamera()) {
            mCameraDisplay?.setLocalAndPushMirror(CameraRecordManager.getMirrorStatus())
        } else {
            mCameraDisplay?.setLocalAndPushMirror(false)
        }
    }

    /**
     * The foreground service starts first, then the stream with the new data, then the swap to the
     * live fragment.
     */
    override fun onStartLive(liveData: CreateLiveData) {
        mLiveData = liveData
        startCustomService()
        doStartRecord()
        switchToLive()
    }

    override fun onStopSuccess(liveData: StopLiveData) {
        go2LiveEndActivity(liveData)
    }

    override fun onOtherDeviceLiving() {
    }

    override fun onLiveStatusRetrieved(liveStatus: LiveStatus) {
    }

    override fun showMessage(msg: String?) {
    }

    /**
     * Inside run, this is the fragment, so the new presenter is bound to it as its view; the
     * engine must already exist because of the !!.
     */
    private fun initLiveFragment(cameraLiveFragment: CameraLiveFragment) {
        cameraLiveFragment.run {
            setCameraLiveCallback(this@CameraRecordActivity)
            this@CameraRecordActivity.livePresenter = LivePresenter(LiveDataSource(), this)
            setLivePresenter(this@CameraRecordActivity.livePresenter!!)
            setCameraDisplay(this@CameraRecordActivity.mCameraDisplay!!)
        }
        camera_top_view?.visibility = View.VISIBLE
    }

    /**
     * isSwitch picks replace over add; the only call here passes false. The container shows only
     * when a preview is wanted, so a direct start keeps it hidden until switchToLive.
     */
    private fun initPreviewFragment(isSwitch: Boolean) {
        if (needPreview) {
            fragment_container?.visibility = View.VISIBLE
        }
        mCameraPreviewFragment =
            CameraPreviewFragment.newInstance(recordInfo!!, needPreview).also {
                mCameraPreviewFragment = it
                mCameraPreviewFragment?.setToolActionCallback(this)
            }
        when {
            isSwitch -> ActivityUtils.replaceFragmentToActivity(
                supportFragmentManager,
                mCameraPreviewFragment!!,
                R.id.fragment_container
            )
            else -> ActivityUtils.addFragmentToActivity(
                supportFragmentManager,
                mCameraPreviewFragment!!,
                R.id.fragment_container
            )
        }
        mCurrentFragment = mCameraPreviewFragment
    }

    /**
     * Builds the built-in chat list and connects LiveChatManager to the live's chat room;
     * mLiveData must be set, which switchToLive ensures by calling this inside mLiveData?.run.
     */
    private fun initChatList() {
        mChatListView = ModifiedChatListView(this).apply {
            mChatListView = this
            visibility = View.GONE
            setMessagesFromBottom()
            setMoreBtnStyle(1)
            setItemViewConfig(ChatComponents.create().primaryModule)
            setWelMsg(getString(R.string.welcome_message))
        }.also {
            chat_list_container?.addView(
                mChatListView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        mLiveChatManager = LiveChatManager(this).apply {
            setChatId(mLiveData!!.chatId)
            connectChatRoom(mLiveData!!.liveStudioId)
            setIndividualMsgListener(this@CameraRecordActivity)
        }
        mChatListView?.visibility = View.VISIBLE
    }

    /**
     * Only CreateLiveData carries the Agora token, channel and uid that startStream needs; any
     * other data shows a failure toast and no stream starts.
     */
    private fun doStartRecord() {
        when (mLiveData) {
            is CreateLiveData -> with(mLiveData as CreateLiveData) {
                mCameraDisplay?.startStream(
                    this.agoraLiveData.pubToken,
                    this.agoraLiveData.channel,
                    this.agoraLiveData.agoraUid
                )
            }
            else -> ToastUtils.showToast(this, "开播失败！")
        }
    }

    /**
     * A failing startForegroundService is swallowed and leaves the flag false, so the live carries
     * on without the service and a later call tries again.
     */
    private fun startCustomService() {
        if (!serviceIsStarted) {
            LogUtils.i(TAG, "startAgoraService")
            try {
                startForegroundService(Intent(this, AgoraRecordService::class.java))
                serviceIsStarted = true
            } catch (e: Exception) {
            }
        }
    }

    private fun stopCustomService() {
        try {
            if (serviceIsStarted) {
                // Clearing the flag before stopService means a failing stop is not retried.
                serviceIsStarted = false
                LogUtils.i(TAG, "stopAgoraService")
                stopService(Intent(this, AgoraRecordService::class.java))
            }
        } catch (e: Exception) {
        }
    }

    private fun stopRecord() {
        LogUtils.i("RecorderListener", "stop record: ${mCameraDisplay?.isStreamStarted()}")
        mCameraDisplay?.stopStream()
    }

    private fun switchToLive() {

        // 开播日志
        if (mLiveData != null) {
            QYLiveTool.getPingbackCallback()?.onStartRecord()
        }

        mLiveData?.run {
            // These shared ids feed the chat user dialog, the end-time and room dialogs and
            // programme loading later.
            CameraRecordManager.liveStudioId = liveStudioId
            CameraRecordManager.chatId = chatId
            CameraRecordManager.liveTrackId = this@run.liveTrackId
            initChatList()
            if (!useDefaultLayout) {
                chat_list_container?.visibility = View.GONE
            }

            (chat_list_container?.layoutParams as FrameLayout.LayoutParams).run {
                // Landscape puts the chat list 10dp above the bottom at 236dp high; portrait uses
                // 54dp and 196dp.
                when (requestedOrientation) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                        bottomMargin = DisplayHelper.dp2px(10)
                        height = DisplayHelper.dp2px(236)
                    }
                    else -> {
                        bottomMargin = DisplayHelper.dp2px(54)
                        height = DisplayHelper.dp2px(196)
                    }
                }
                chat_list_container?.layoutParams = this
            }

            (gift_card?.layoutParams as FrameLayout.LayoutParams).run {
                // Landscape pins the gift card 91dp from the top and portrait 275dp above the
                // bottom; the other margin is zeroed so the earlier value does not linger.
                when (requestedOrientation) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                        topMargin = DisplayHelper.dp2px(91)
                        gravity = Gravity.TOP
                        bottomMargin = 0
                    }
                    else -> {
                        bottomMargin = DisplayHelper.dp2px(275)
                        gravity = Gravity.BOTTOM
                        topMargin = 0
                    }
                }
                gift_card?.layoutParams = this
            }

            // The live fragment is wired before it replaces the preview, so its presenter and
            // engine exist when it starts.
            CameraLiveFragment.newInstance(this@run).also { live ->
                initLiveFragment(live)
                ActivityUtils.replaceFragmentToActivity(
                    supportFragmentManager, live, R.id.fragment_container
                )
                mCurrentFragment = live
            }

            fragment_container?.visibility = View.VISIBLE
            camera_bottom_control_view?.visibility = View.VISIBLE
            if (getView() != null) {
                camera_chat_fragment_container?.addView(getView()!!)
                setUpView()
            }

            // PPC lives run both countdowns, the next-start one only reminding; otherwise a saved
            // programme gets a next-start countdown whose finish ends the live.
            if (RecordInfoManager.extraProgrammeInfo != null) {
                with(RecordInfoManager.extraProgrammeInfo!!) {
                    currentStopTimeCountDown(this.currentProgrammeEndTime)
                    nextStartTimeCountDown(
                        this.nextProgrammeStartTime,
                        this.nextProgrammeTitle,
                        true
                    )
                }
            } else if (ProgrammeLiveManager.savedProgrammeInfo != null) {
                with(ProgrammeLiveManager.savedProgrammeInfo!!) {
                    nextStartTimeCountDown(this.previewStartTime, this.title, false)
                }
            }
        }
    }

    override fun onShowMoreMenuSheet() {
        // The more sheet only gets items when the screen provides some.
        getMoreDataRes()?.let {
            camera_bottom_control_view?.addMoreViewData(it)
        }
    }

    fun dismissMoreMenuSheet() {
        camera_bottom_control_view?.dismissMoreMenuSheet()
    }

    fun refreshBottomControlView(list: List<ControlItem>) {
        camera_bottom_control_view?.refreshAdapter(list)
    }

    fun setWatcherNumber(number: String) {
        camera_top_view?.setWatcherNumber(number)
    }

    fun showQuitNeedConfirm(msg: String) {
        (mCurrentFragment as CameraLiveFragment).showQuitNeedConfirm(msg)
    }

    /**
     * The bar's current items, for initControlItems overrides to edit and pass to
     * refreshBottomControlView.
     */
    fun getBottomViewResData(): List<ControlItem>? {
        return camera_bottom_control_view?.resData
    }

    override fun onAuditMsgArrived(auditMsg: MsgInfo) {
        // A reason that fails to parse becomes empty; the message's status picks the dialog in
        // showAuditDialog.
        val auditInfo = JSONUtils.parseJSONObject(auditMsg.extraJson, AuditInfo::class.java)
        showAuditDialog(auditMsg.status, auditInfo?.punishmentReason.orEmpty())
    }

    override fun onProgrammeMsgArrived() {
        // Each programme message makes a new presenter and reloads the room's schedule; the answer
        // arrives in onProgrammeDetailListLoaded.
        programmePresenter = ProgrammeDataPresenter(
            dataSource = ProgrammeDataSource(),
            displayView = this
        ).apply {
            getProgrammeDetailList(CameraRecordManager.liveStudioId)
        }
    }

    override fun onProgrammeStopped() {
    }

    /**
     * Item 0 is taken as the current programme and item 1 as the next. Example: a stored end time
     * of 1,000 against item 0's previewStopTime of 2,000 cancels the end countdown, resets its
     * reminder, stores 2,000 and starts a new one. A one-item list with a non-zero stored next
     * start cancels the next-start timer. Without programme info a first schedule starts a
     * next-start countdown, a changed start restarts it, and an empty list cancels it.
     */
    override fun onProgrammeDetailListLoaded(programmeListData: List<ProgrammeDetailInfo>) {
        // Restart the programme timers when the loaded schedule differs from the saved one
        programmeListData.run {
            if (this.isNotEmpty()) {
                if (RecordInfoManager.extraProgrammeInfo != null) {
                    if (RecordInfoManager.extraProgrammeInfo!!.currentProgrammeEndTime
                        != this[0].previewStopTime
                    ) {
                        stopTimer?.cancel()
                        hasPreviewStopTimeRemind = false
                        RecordInfoManager.extraProgrammeInfo!!.currentProgrammeEndTime =
                            this[0].previewStopTime
                        currentStopTimeCountDown(this[0].previewStopTime)
                        programme_end_timer_layout?.visibility = View.GONE
                    }
                    if (this.size > 1) {
                        if (RecordInfoManager.extraProgrammeInfo!!.nextProgrammeStartTime
                            != this[1].previewStartTime
                        ) {
                            timer?.cancel()
                            hasNextStartTimeRemind = false
                            programme_end_timer_layout?.visibility = View.GONE
                            nextStartTimeCountDown(
                                this[1].previewStartTime,
                                this[1].title,
                                true
                            )
                        }
                    } else if (RecordInfoManager.extraProgrammeInfo!!.nextProgrammeStartTime != 0L) {
                        timer?.cancel()
                        timer = null
                    }
                } else if (ProgrammeLiveManager.savedProgrammeInfo == null) {
                    nextStartTimeCountDown(this[0].previewStartTime, this[0].title, false)
                } else {
                    with(ProgrammeLiveManager.savedProgrammeInfo!!) {
                        if (this.previewStartTime != this@run[0].previewStartTime) {
                            timer?.cancel()
                            hasNextStartTimeRemind = false
                            programme_end_timer_layout?.visibility = View.GONE
                            nextStartTimeCountDown(
                                this@run[0].previewStartTime,
                                this@run[0].title,
                                false
                            )
                        }
                    }
                }
            } else if (ProgrammeLiveManager.savedProgrammeInfo != null) {
                timer?.cancel()
                timer = null
            }
        }
    }

    override fun resetStreamQualityListener() {
        camera_top_view?.setStreamQualityListener()
    }

    fun showAuditDialog(auditType: Int, content: String) {
        LogUtils.i(TAG, "showAuditDialog >>> type:$auditType, reason:$content")
        // Only acts while the live fragment is current. Status 12 warns with CloseLiveType.NONE;
        // 13 stops the status listener and warns with STOP_AND_FINISH; 14 stops the listener and
        // shows the ban dialog; other values do nothing.
        if (mCurrentFragment is CameraLiveFragment) {
            mCurrentFragment?.run {
                when (auditType) {
                    12 -> (this as CameraLiveFragment)
                        .showWarningDialog(LiveContract.CloseLiveType.NONE, content)
                    13 -> (this as CameraLiveFragment).run {
                        stopLiveStatusListener()
                        showWarningDialog(LiveContract.CloseLiveType.STOP_AND_FINISH, content)
                    }
                    14 -> (this as CameraLiveFragment).run {
                        stopLiveStatusListener()
                        showBanDialog(content)
                    }
                }
            }
        }
    }

    private fun removeCurrentFragment() {
        if (mCurrentFragment != null) {
            ActivityUtils.removeFragmentFromActivity(
                supportFragmentManager,
                mCurrentFragment!!
            )
            mCurrentFragment = null
        }
    }

    /**
     * Subclasses return true to take over the top bar's close; false lets the live fragment stop
     * the live.
     */
    open fun onStopLiveCheck(): Boolean = false

    fun updateViewsWhenBeautifyViewchanged(show: Boolean) {
        // Only the preview fragment reacts; during a live the call does nothing.
        if (mCurrentFragment is CameraPreviewFragment) {
            mCameraPreviewFragment?.updateViewsWhenBeautifyViewChanged(show)
        }
    }

    private fun onClickShare() {
        // Tells the share callback whether the screen is in portrait, with the in-camera share
        // location.
        QYLiveTool.getBusinessCallback()?.onShare(
            this,
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            SNSShareLocation.CAMERA_IN
        )
    }

    /**
     * isRefreshWatchNum is read once in initTopControlView, so this only matters when called
     * before onCreate gets there.
     */
    fun setRefreshWatchNum(isRefresh: Boolean) {
        isRefreshWatchNum = isRefresh
    }

    /**
     * Keys for the intent extras and, for KEY_RECORD_INFO, the saved instance state as well.
     */
    companion object {
        private const val KEY_NEED_PREVIEW = "extras_need_preview"
        private const val KEY_RTC_LIVE_DATA = "extras_rtc_live_data"
        private const val KEY_RECORD_INFO = "extras_recordinfo"
    }
}
