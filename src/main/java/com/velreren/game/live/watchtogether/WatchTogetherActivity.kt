/*
 * Screen where the local user joins an Agora RTC channel, publishes camera and microphone, and
 * shows remote star, live-scene and on-demand video streams together with chat, gifts and danmaku.
 * initData restores the link info and any create result; initViews binds views and view models;
 * onCustomCreate builds the engine and, when a create result is already known, goes straight to
 * liveLinkCreateSuc, otherwise the start button asks the presenter for one. Chat push messages and
 * RTC callbacks both update the shared WatchTogetherDataManager, then call subStreamAndChangeView
 * or unSubStreamAndRemoveView, which subscribe a uid only when it is both wanted (needLinkedUser)
 * and joined (allStreamId). Bottom bar clicks become WatchTogetherAction objects for the view
 * model, whose LiveData and UI events return through observeViewModel. leaveLiveMicRoom tears down
 * the media, managers and shared state.
 */
package com.velreren.game.live.watchtogether

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider

import com.google.gson.reflect.TypeToken
import com.iqiyi.animplayer.AnimView
import com.iqiyi.animplayer.util.ScaleTypeUtil
import com.velreren.game.live.R
import com.velreren.game.live.base.RTCBaseActivity
import com.velreren.game.live.danmaku.DanmakuController
import com.velreren.game.live.danmaku.DanmakuResManager
import com.velreren.game.live.expression.ExpResManager
import com.velreren.game.live.watchtogether.achievement.AchievementData
import com.velreren.game.live.watchtogether.achievement.AchievementDataMgr
import com.velreren.game.live.watchtogether.achievement.EffectShowManager
import com.velreren.game.live.watchtogether.giftsticker.GiftStickerBean
import com.velreren.game.live.watchtogether.giftsticker.GiftStickerShowManager
import com.velreren.game.live.watchtogether.host.HostDataManager
import com.velreren.game.live.watchtogether.host.HostView
import com.velreren.game.live.watchtogether.redpacket.DrawDataViewModel
import com.velreren.game.live.watchtogether.redpacket.DrawIconView
import com.velreren.game.live.watchtogether.source.WatchTogetherLiveDataSource
import com.velreren.live.push.QYPushStreaming
import com.velreren.live.push.impl.agora.AgoraRtcEventHandler
import com.velreren.live.push.impl.agora.AgoraStreamingImpl
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.beauty.BeautifyManager
import com.velreren.live.push.ui.beauty.BeautyDataSource
import com.velreren.live.push.ui.beauty.BeautyResourceLoadPresenter
import com.velreren.live.push.ui.beauty.CameraBeautifyManager
import com.velreren.live.push.ui.camera.CameraRecordManager
import com.velreren.live.push.ui.chat.LiveChatManager
import com.velreren.live.push.ui.chat.card.GiftCardLayout
import com.velreren.live.push.ui.net.data.AgoraToken
import com.velreren.live.push.ui.net.data.BobojiLayoutInfo
import com.velreren.live.push.ui.net.data.LinkStatusEnum
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.data.LiveLinkUser
import com.velreren.live.push.ui.net.data.UserType
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.pref.SharedPreferencesUtil
import com.velreren.live.push.ui.utils.JSONUtils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.velreren.live.push.ui.widget.SingleConfirmDialog
import com.velreren.zt.live.room.chat.MsgInfo
import com.velreren.zt.live.room.chat.ui.chatlist.ChatListView

import app.util.DisplayUtils
import util.DensityUtil
import chat.ChatComponents
import anchor.AnchorInfoManager
import app.livelink.LiveLinkCreateView
import app.livelink.LiveMicLinkPresenter

import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine

import java.io.File
import java.lang.reflect.Type

import org.json.JSONObject

private const val TAG = "WatchTogetherActivity"

/**
 * Preference key for the mirror choice; initViews reads the same string as a literal, so both must
 * change together.
 */
const val KEY_MIRRORED = "key_mirrored"

/**
 * Serves as the presenter's view (liveLinkCreateSuc, token refresh callbacks, showMessage), the
 * chat push listener and the video control callback (onRefreshClick); open so a subclass can
 * supply its own presenter, host view and chat item click handling.
 */
open class WatchTogetherActivity : RTCBaseActivity(), LiveLinkCreateView, LiveChatManager.LiveMicMsgListener,
    WatchTogetherVideoControlView.VideoControllerCallback {

    private val tag = "WatchTogetherActivity"

    private var mBeautyResourceLoadPresenter: BeautyResourceLoadPresenter? = null
    /**
     * Set in liveLinkCreateSuc. Decides whether back shows a confirm dialog or exits at once,
     * whether the danmaku view is attached, and whether updateRecordVolumeView starts the plain
     * volume meter.
     */
    var isLiveStarted = false
    /**
     * Set true when the local video publish state reaches 3 and false in publishFail.
     */
    private var isPublishedSuc = false
    /**
     * These two flags flip each other in showLiveMicStartDialog and showLiveMicFinishDialog, so
     * the start and finish prompts alternate and the same prompt is not shown twice in a row.
     */
    var needShowStartDialog = true
    var needShowFinishDialog = true


    // View 引用
    lateinit var mRootView: ConstraintLayout
    lateinit var toastView: TextView
    lateinit var mIvClose: ImageView
    lateinit var mBtnStartLink: Button
    lateinit var mGroupPreview: Group
    lateinit var mGroupStartLink: Group
    lateinit var mVideoControlView: WatchTogetherVideoControlView
    lateinit var mChatListView: ChatListView
    lateinit var mVideoLayoutView: VideoLayoutView
    lateinit var mBottomLayoutView: BottomLayoutView
    lateinit var mGiftContainer: ViewGroup
    /**
     * Created in onCustomCreate; until then gift sticker push messages are dropped by the safe
     * call.
     */
    private var giftStickerShowManager: GiftStickerShowManager? = null
    /**
     * Controller and view are created lazily in initDanmakuController and nulled in
     * leaveLiveMicRoom so a later call builds fresh ones.
     */
    var danmakuController: DanmakuController? = null
    var danmakuView: View? = null
    var danmakuViewContaienr: ViewGroup? = null
    lateinit var mAnimView: AnimView
    lateinit var mDrawIconView: DrawIconView


    // 对话框管理
    var retryDialog: SingleConfirmDialog? = null
    /**
     * Each dialog reference is kept so the show methods can check isAdded and avoid stacking
     * duplicates; leaveLiveMicRoom nulls them all.
     */
    var errorDialog: SingleConfirmDialog? = null
    var liveMicStartDialog: SingleConfirmDialog? = null
    var quitDialog: SimpleConfirmDialog? = null
    var headsetDialog: SingleConfirmDialog? = null


    /**
     * Created on first use, which is the first dialog UI event or volume update.
     */
    private val dialogHelper: WatchTogetherDialogHelper by lazy {
        WatchTogetherDialogHelper(this)
    }

    /**
     * Initialized only inside initChatFragment, which is reached from liveLinkCreateSuc.
     */
    lateinit var mLiveChatManager: LiveChatManager //直播弹幕消息管理器

    lateinit var mBeautifyManager: BeautifyManager
    private lateinit var toastVm: StarToastViewModel
    private lateinit var statusVm: WatchTogetherStatusViewModel
    private lateinit var viewModel: WatchTogetherViewModel

    /**
     * Layout whose ids are bound by findViewById in initViews.
     */
    override fun getLayoutResource(): Int = R.layout.activity_watch_together


    /**
     * Factory called once from initViews; a subclass can return a presenter with other data
     * sources.
     */
    open fun getLiveMicPresenter(): LiveMicLinkPresenter {
        return LiveMicLinkPresenter(LiveDataSource(), WatchTogetherLiveDataSource(), this)
    }

    /**
     * Read-only view of the link info for helpers such as WatchTogetherDialogHelper.
     */
    val liveInfo: LiveLinkInfo
        get() = liveLinkInfo

    /**
     * Saved state wins over the intent, so a recreated activity uses what onSaveInstanceState
     * stored. The link info must be present in one of the two or the non-null assertion throws,
     * while the create result may be missing, in which case onCustomCreate waits for the user to
     * start the link.
     */
    override fun initData(savedInstanceState: Bundle?) {

        // 1. 恢复 liveLinkInfo
        liveLinkInfo = savedInstanceState?.getParcelable("live_link_info")
            ?: intent.getParcelableExtra("live_link_info")!!

        // 2. 恢复 liveMicCreateResult 到 DataManager
        val result: LiveLinkCreateResult? = savedInstanceState?.getParcelable("live_link_create_result")
            ?: intent.getParcelableExtra("live_link_create_result")
        // Storing a restored result here lets onCustomCreate resume the session directly without
        // asking the presenter again.
        WatchTogetherDataManager.liveMicCreateResult = result


        CameraRecordManager.liveTrackId = liveLinkInfo.liveTrackId

        // 3. 保存到 DataManager
        WatchTogetherDataManager.liveLinkInfo = liveLinkInfo

        // 4. 初始化 HostDataManager
        HostDataManager.getInstance().setIds(liveLinkInfo.liveTrackId, liveLinkInfo.chatId)
    }

    lateinit var mGiftCardLayout: GiftCardLayout

    /**
     * 初始化礼物卡片布局
     */
    fun initGiftCardLayout() {
        //初始化礼物悬浮窗
        mGiftCardLayout = GiftCardLayout(this)
        mGiftCardLayout.setCardCount(1)
        mGiftContainer.removeAllViews()
        mGiftContainer.addView(mGiftCardLayout)
        mGiftCardLayout.setOnHeightChangeListener { liveGiftCardHeight ->
            if (liveGiftCardHeight > 0) {
                mChatListView.foreground = GradientMaskDrawable(DensityUtil.dip2px(94f))
            } else {
                mChatListView.foreground = null
            }
        }
    }

    /**
     * View models and their observers are set up before the views are bound; the observers touch
     * the bottom bar and camera, which works because LiveData delivers only to an owner that is at
     * least started.
     */
    override fun initViews() {

        // 使用 ViewModelProvider 获取 ViewModel（自动管理生命周期）
        toastVm = ViewModelProvider(this)[StarToastViewModel::class.java]
        statusVm = ViewModelProvider(this)[WatchTogetherStatusViewModel::class.java]

        // AndroidViewModelFactory hands the Application to the view model's constructor.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        viewModel = ViewModelProvider(
            this,
            factory
        )[WatchTogetherViewModel::class.java]

        observeViewModel()


        // 手动绑定 View
        toastView = findViewById(R.id.tv_toast)
        mRootView = findViewById(R.id.watch_together_container)
        danmakuViewContaienr = findViewById(R.id.danmaku_view_container)
        mIvClose = findViewById(R.id.iv_close)
        mBtnStartLink = findViewById(R.id.start_link)
        mGroupPreview = findViewById(R.id.group_preview)
        mGroupStartLink = findViewById(R.id.group_start_link)
        mVideoControlView = findViewById(R.id.video_control_view)
        // The right-hand close icon of the video control area is made visible on this screen.
        mVideoControlView.mIvCloseRight.visibility = View.VISIBLE
        mChatListView = findViewById(R.id.fans_chat_fragment_container)
        mVideoLayoutView = findViewById(R.id.video_view_container)
        mBottomLayoutView = findViewById(R.id.bottom_layout_view)
        mGiftContainer = findViewById(R.id.gift_card_container)
        mDrawIconView = findViewById(R.id.draw_icon_view)
        mAnimView = findViewById(R.id.anim_view)
        // The animation view crops to fill and is handed to EffectShowManager, which plays
        // achievement effects in it.
        mAnimView.setScaleType(ScaleTypeUtil.ScaleType.CENTER_CROP)
        EffectShowManager.getInstance().initAnimView(mAnimView)

        // 初始化 TopVideoView 的 VideoControlView 引用
        mVideoLayoutView.mTopVideoView.videoControlView = mVideoControlView

        //根据美颜配置项显示美颜按钮
        mBottomLayoutView.changeBeautyVisible(liveLinkInfo.hasBeautyOperation())
        // 初始化点击事件
        mIvClose.setOnClickListener { onBackClick() }
        // Asks the presenter to create the link for this track; its success path is
        // liveLinkCreateSuc. The speak view visibility follows the current gift card switch.
        mBtnStartLink.setSafeOnClickListener {
            LogUtils.i(tag, "开始连线")
            mLiveMicPresenter.liveLinkCreate(liveLinkInfo.liveTrackId, true)
            mBottomLayoutView.showSpeakView(
                AchievementDataMgr.getInstance().isGiftCardOpen
            )
        }
        mVideoControlView.mVideoControllerCallback = this
        mVideoControlView.updateViewData(liveLinkInfo)
        // 记录视频控制区域高度
        mVideoControlView.post {
            WatchTogetherDataManager.videoViewHeight = mVideoControlView.height
        }
        mLiveMicPresenter = getLiveMicPresenter()
        // The mirror choice defaults to true when nothing was saved yet.
        isMirrored = SharedPreferencesUtil.getBoolean("key_mirrored", true)
        mBottomLayoutView.actionListener = bottomActionListener


        // Must run before fetchAchievementData below, because its callback, setAchievementData,
        // calls into mGiftCardLayout.
        initGiftCardLayout()

        // 添加主持人视图，默认隐藏
        val hostContainer = findViewById<FrameLayout>(R.id.host_view)
        // The host view stays hidden until liveLinkCreateSuc makes it visible.
        mHostView = getHostView()
        mHostView.visibility = View.GONE
        hostContainer.addView(mHostView)
        HostDataManager.getInstance().updateRoomInfo()

        //获取AchievementData 设置相关成就数据
        AchievementDataMgr.getInstance().fetchAchievementData(
            liveLinkInfo.liveTrackId
        ) { this.setAchievementData(it) }

        // 监听布局完成后记录高度
        mRootView.post {
            // Posted for the same reason as the video height; together they give bottomPartHeight.
            WatchTogetherDataManager.contentViewHeight = mRootView.height
        }
    }

    /**
     * 设置成就数据
     */
    fun setAchievementData(mAchievementData: AchievementData) {
        viewModel.handleAction(WatchTogetherAction.DownloadImage(mAchievementData.streamMaskImage))
        initDanmakuController()
        // 初始化礼物卡片显示状态（开关设置）
        val isGiftOpen: Boolean = mAchievementData.mSwitcher?.isGiftCardOpen ?: false
        mGiftCardLayout.setBlock(!isGiftOpen)
        mBottomLayoutView.setupGiftCardLayout(isGiftOpen)
        val mVolumeInfo = mAchievementData.mVolumeInfo
        // 初始化明星麦克风音量/视频音量
        WatchTogetherDataManager.changeVolumeAndMute(mVolumeInfo.volume, mVolumeInfo.muted)
        // Only stored here; it is applied when the on-demand stream's playback volume is next set,
        // such as in onUserJoined.
        WatchTogetherDataManager.mDianboVolumeValue = mAchievementData.mVolumeInfo.vodVolume
        ExpResManager.getInstance().prepareRes(mAchievementData.emojiDm)
        AchievementDataMgr.getInstance().downloadDanmakuEffect(this, mAchievementData.floatDm)
        // 初始化录音音量条
        updateRecordVolumeView()
    }

    /**
     * 初始化弹幕组件
     */
    fun initDanmakuController() {
        if (danmakuController == null)
            danmakuController = DanmakuController(
                this
            ) { null }
        if (danmakuView == null)
            danmakuView = danmakuController?.createView(this)

        if (isLiveStarted) {
            // Checking the parent avoids adding a view that is already attached, which would throw
            // an IllegalStateException.
            if (danmakuView != null && danmakuView?.parent != danmakuViewContaienr) {
                danmakuViewContaienr?.removeView(danmakuView)
                danmakuViewContaienr?.addView(danmakuView)
            }
            danmakuController?.show()
        }
    }

    /**
     * Relies on the views bound in initViews, since createRtcStreaming and updateRecordVolumeView
     * read them. The observer added here is brought up to the current lifecycle state by the
     * registry, so its ON_CREATE handler still registers the headset receiver and starts the
     * recording service.
     */
    override fun onCustomCreate(savedInstanceState: Bundle?) {

        // 添加生命周期观察者
        lifecycle.addObserver(WatchTogetherLifecycleObserver(this) { headsetPluggedIn ->
            if (!this@WatchTogetherActivity.checkIsHeadsetOn()) {
                // The callback ignores its argument and rechecks the real headset state through
                // checkIsHeadsetOn.
                showHeadsetDialog()
            } else {
                dismissHeadsetDialog()
            }
        })

        // 2. 创建 RTC 流
        if (mCameraDisplay == null) {
            // Builds the engine only when none exists yet.
            createRtcImpl()
        }

        // 3. 初始化美颜管理器
        mBeautifyManager = CameraBeautifyManager(BeautyDataSource())
        // The sticker manager wraps the beauty manager, so the beauty manager must be created
        // first.
        giftStickerShowManager = GiftStickerShowManager(
            mBeautifyManager
        )

        // 4. 绑定摄像头显示
        mCameraDisplay?.let {
            CameraRecordManager.setCameraDisplay(it)
        }

        // 5. 加载美颜资源
        loadBeautyResources()

        // 6. 如果已有 LiveLinkCreateResult，直接初始化
        val createResult = WatchTogetherDataManager.liveMicCreateResult
        if (createResult != null) {
            // Resumes a restored session straight away; the engine and views prepared above are
            // needed by that path.
            liveLinkCreateSuc(createResult)
        }


        updateRecordVolumeView()
        // Applies the stored mute or capture volume to the engine now that it exists.
        initRecordVolume()

        // 9. 初始化 ViewChangeHandler
        mViewChangeHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MESSAGE_CHANGE_VIEW_DELAY -> {
                        subscribeAllStreamNow()
                    }
                }
            }
        }

        // 检查耳机连接状态
        if (!checkIsHeadsetOn()) {
            showHeadsetDialog()
        }


        //更新镜像画面UI
        setupMirrorBtn()

    }


    /**
     * 初始化录音音量
     */
    private fun initRecordVolume() {
        // When muted only the mute is applied; otherwise the last capture volume is set, capped at
        // 100 by setAudioRecordVolume.
        if (WatchTogetherDataManager.isMute) {
            WatchTogetherDataManager.muteLocalAudioStream(true)
        } else {
            //设置采集音量
            WatchTogetherDataManager.setAudioRecordVolume(WatchTogetherDataManager.lastRecordVolume)
        }
    }

    private fun showMainVideoView() {
        LogUtils.i(tag, "showMainVideoView")
        mVideoLayoutView.showMainVideoView()
        // The control area is told the player started when the main video appears.
        mVideoControlView.onPlayerStart()
    }


    /**
     * Removes the on-demand video area, hides the refresh button and, when an on-demand user is
     * known, marks it finished so it leaves needLinkedUser before its stream is unsubscribed. The
     * same user type value is passed to both calls so the removal path picks the right branch.
     */
    private fun closeDianboVideo() {
        mVideoLayoutView.closeDianboVideo()
        mVideoControlView.setRefreshButtonVisible(false)
        mVideoControlView.onPlayerStart()
        if (WatchTogetherDataManager.dianboLinkUser != null) {
            WatchTogetherDataManager.updateNeedLinkedUser(
                WatchTogetherDataManager.dianboLinkUser!!.agoraUid,
                LinkStatusEnum.LIVE_LINK_FINISH.value,
                2
            )
            unSubStreamAndRemoveView(
                WatchTogetherDataManager.dianboLinkUser!!.agoraUid,
                2
            )
        }
    }

    /**
     * Assigned in onCustomCreate; leaveLiveMicRoom and subscribeAllDelay use it, so both depend on
     * onCustomCreate having run.
     */
    lateinit var mViewChangeHandler: Handler


    /**
     * The only message the view change handler reacts to.
     */
    private val MESSAGE_CHANGE_VIEW_DELAY = 117
    /**
     * 初始化视频组件
     */
    override fun createRtcStreaming(): AgoraStreamingImpl {
        val streamingTemp = WatchTogetherDataManager.getStreamConfig()
        WatchTogetherDataManager.defaultStreamConfig = streamingTemp
        WatchTogetherDataManager.currentStreamConfig = streamingTemp

        val rtcStreaming = QYPushStreaming.createAgoraRtcEngine(
            this,
            liveLinkInfo.agoraDetail.appId,
            false,
            mVideoLayoutView.getLocalStarView(),
            true,
            agoraUid = liveLinkInfo.agoraDetail.agoraUid,
            rtcEventHandler = createStreamStatusListener(),
            streamConfig = streamingTemp,
            hasBeautyOperation = liveLinkInfo.hasBeautyOperation(),
            audioProfile = 5
        ) as AgoraStreamingImpl
        WatchTogetherDataManager.rtcStreamingImpl = rtcStreaming

        return rtcStreaming
    }

    /**
     * User's mirror choice: loaded from preferences in initViews and replaced by the view model's
     * isMirrored LiveData.
     */
    private var isMirrored: Boolean = true
    /**
     * Pushes the mirror state to the bottom bar, the view model and the engine. The engine mirrors
     * only for the front camera; value 0 forces false even when isMirrored is true.
     */
    private fun setupMirrorBtn() {
        val mirrorValue = getMirrorValue()
        mBottomLayoutView.setupMirrorBtn(mirrorValue)
        viewModel.handleAction(WatchTogetherAction.Camera.UpdateMirrorStatus(mirrorValue))
        mCameraDisplay?.setLocalAndPushMirror(
            if (mirrorValue == 0) false else isMirrored
        )

    }

    // 0：非前置摄像头；1：前置且镜像；2：前置不镜像
    private fun getMirrorValue(): Int {
        // Example: a rear camera with isMirrored true still gives 0, and the front camera with
        // isMirrored false gives 2.
        return if (mCameraDisplay != null && mCameraDisplay!!.isFrontCamera()) {
            if (isMirrored) 1
            else 2
        } else {
            0
        }
    }

    fun isPushMirror(): Boolean {
        // Same rule as getMirrorValue in boolean form: mirrored only for the front camera.
        return if (mCameraDisplay?.isFrontCamera() == true) isMirrored else false
    }

    /**
     * 创建推流状态监听
     */
    private fun createStreamStatusListener(): AgoraRtcEventHandler {

        // Most callbacks switch to the UI thread with runOnUiThread before touching views or the
        // shared uid collections.
        return object : AgoraRtcEventHandler() {
            override fun onUserJoined(uid: Int, elapsed: Int) {
                super.onUserJoined(uid, elapsed)
                runOnUiThread {
                    // Records that the uid's stream exists, so later status messages can subscribe
                    // it; key and value are both the uid.
                    WatchTogetherDataManager.allStreamId.put(uid, uid)
                    // Subscribes at once only when the uid is already in needLinkedUser; otherwise
                    // a later status message subscribes it.
                    subStreamAndChangeView(uid)

                    //根据存储的音量变更音频
                    WatchTogetherDataManager.adjustUserPlaybackSignalVolume(uid)

                }
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                super.onUserOffline(uid, reason)
                runOnUiThread {
                    //将用户移除所有用户中
                    WatchTogetherDataManager.allStreamId.remove(uid)
                    // The user type comes from the create result's user list, with 1 as the
                    // fallback for unknown uids.
                    unSubStreamAndRemoveView(uid, getUserTypeByAgoraUid(uid))
                }
            }

            override fun onRequestToken() {
                super.onRequestToken()
                // Marks the token as rejected so a successful refresh rejoins the channel.
                tokenInvalid = true
                refreshToken()
            }

            override fun onTokenPrivilegeWillExpire(token: String?) {
                super.onTokenPrivilegeWillExpire(token)
                // A token about to expire is only renewed; tokenInvalid stays unchanged, so no
                // rejoin follows.
                refreshToken()
            }

            override fun onError(err: Int) {
                super.onError(err)
                // An expired or invalid token ends the session: toast, then exitRoom.
                if (err == Constants.ERR_TOKEN_EXPIRED || err == Constants.ERR_INVALID_TOKEN) {
                    runOnUiThread {
                        ToastUtils.showToast(
                            this@WatchTogetherActivity,
                            R.string.live_mic_retry_dialog
                        )
                        exitRoom()
                    }
                }
            }

            override fun onLocalAudioStateChanged(
                localAudioState: Int,
                localAudioError: Int
            ) {
                super.onLocalAudioStateChanged(localAudioState, localAudioError)
                // Any of the listed local audio error codes shows the blocking error dialog, whose
                // button exits the room.
                if (localAudioError == 1
                    || localAudioError == 2
                    || localAudioError == 5
                ) {
                    runOnUiThread {
                        showErrorDialog()
                    }
                }
            }

            override fun onLocalVideoStateChanged(
                source: Constants.VideoSourceType,
                state: Int,
                error: Int
            ) {
                super.onLocalVideoStateChanged(source, state, error)
                // Same handling for the listed local video error codes.
                if (error == 1
                    || error == 2
                    || error == 5
                    || error == 8
                ) {
                    runOnUiThread {
                        showErrorDialog()
                    }
                }
            }

            override fun onVideoPublishStateChanged(
                channel: String?,
                oldState: Int,
                newState: Int,
                elapseSinceLastState: Int
            ) {
                super.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState)
                runOnUiThread {
                    // State 3 counts as a successful publish: the retry dialog closes and, when
                    // the link is already in progress, the start prompt appears (subject to
                    // needShowStartDialog).
                    if (3 == newState) {
                        LogUtils.i(tag, "本地推流成功.")
                        isPublishedSuc = true
                        dismissRetryDialog()
                        if (WatchTogetherDataManager.liveMicCreateResult?.linkStatus == LinkStatusEnum.LIVE_LINK_ING) {
                            showLiveMicStartDialog()
                        }
                    } else if (1 == newState) {
                        LogUtils.i(tag, "本地推流失败.")
                    }
                }
            }

            override fun onConnectionStateChanged(
                state: Int,
                reason: Int
            ) {
                super.onConnectionStateChanged(state, reason)
                runOnUiThread {
                    // A failed connection leaves the channel and offers a retry.
                    if (state == Constants.CONNECTION_STATE_FAILED) {
                        publishFail()
                    }
                }

            }


            override fun onUserMuteAudio(uid: Int, muted: Boolean) {
                // Updates the mic icon of the matching star view; uids without a star view are
                // ignored.
                WatchTogetherDataManager.startViews.get(uid)?.setMicState(muted)
            }

        }
    }

    /**
     * 断开连线并提示错误信息
     */
    fun showErrorDialog() {
        // Shown at most once at a time; its only button exits the room.
        if (errorDialog?.isAdded == true) return
        LogUtils.i(tag, "showErrorDialog")
        errorDialog = SingleConfirmDialog.newInstance(
            getString(R.string.pu_i_know),
            getString(R.string.watch_together_error_tips),
            null,
            object : SingleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    exitRoom()
                }
            },
            false,
            false
        )
        errorDialog?.show(supportFragmentManager, "showErrorDialog")
    }

    /**
     * 推流失败会走这里
     */

    private fun publishFail() {
        // Leaves the channel and drops all subscriptions; the retry dialog's button calls
        // joinChannel to try again.
        mCameraDisplay?.leaveChannel()
        isPublishedSuc = false
        showRetryPublishDialog()
        clearAllSubscribeStream()
    }

    private fun finishAllStreamAndStopPush() {
        // Used when token refresh keeps failing; also tells the video control area the player
        // finished.
        clearAllSubscribeStream()
        mVideoControlView.onPlayerFinish()
        showRetryPublishDialog()
        mCameraDisplay?.leaveChannel()
    }


    /**
     * 移除所有已关注的流
     */
    private fun clearAllSubscribeStream() {
        // Unsubscribes every subscribed uid, empties linkedStreamId, removes all surfaces and
        // relays out the top and star views. needLinkedUser and allStreamId are left untouched,
        // which lets subscribeAllStreamNow subscribe the same users again later.
        LogUtils.i(
            tag,
            "clearAllSubscribeStream, linkedStreamId" + WatchTogetherDataManager.linkedStreamId
        )
        for (i in 0 until WatchTogetherDataManager.linkedStreamId.size()) {
            val key = WatchTogetherDataManager.linkedStreamId.valueAt(i)
            mCameraDisplay?.unSubscribeRemoteStream(key)
            LogUtils.i(tag, "unSubscribeRemoteStream agoraUid:$key")

        }
        WatchTogetherDataManager.linkedStreamId.clear()
        mVideoLayoutView.removeAllSurfaceViews()
        mVideoLayoutView.layoutTopView()
        mVideoLayoutView.layoutStarView()
    }

    /**
     * 关闭对话框
     */
    private fun dismissAllDialog() {
        // Only liveMicStartDialog is closed, which is the slot shared by the start, finish and
        // show-finished prompts.
        if (liveMicStartDialog?.isAdded == true) {
            liveMicStartDialog?.dismiss()
        }
    }

    /**
     * 重试按钮
     */
    private fun showRetryPublishDialog() {
        // Shown at most once at a time; its button rejoins the channel.
        if (retryDialog?.isAdded == true) return
        LogUtils.i(tag, "showRetryDialog")
        retryDialog = SingleConfirmDialog.newInstance(
            getString(R.string.live_mic_retry_confirm),
            getString(R.string.live_mic_retry_dialog),
            null,
            object : SingleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    joinChannel()
                }
            },
            false,
            false
        )
        retryDialog?.show(supportFragmentManager, "showRetryDialog")
    }

    private fun dismissRetryDialog() {
        retryDialog?.dismiss()
    }

    override fun refreshTokenFail() {
        LogUtils.i(tag, "refreshTokenFail")
        // The first failure retries at once; the second and later failures stop all streams only
        // if the token had been rejected. Example: count 0, fail, count 1, retry; fail again,
        // count 2, stop when tokenInvalid is set. refreshTokenSuc resets the count.
        if (isDestroyed) return
        getTokenRetryCount++
        if (getTokenRetryCount > 1) {
            if (tokenInvalid) {
                finishAllStreamAndStopPush()
            }
        } else {
            refreshToken()
        }
    }

    /**
     * 发起重试加入频道
     */
    override fun refreshTokenSuc(token: AgoraToken) {
        LogUtils.i(tag, "refreshTokenSuc")
        // Stores the new publish token in the create result and renews it in the engine. The
        // channel is rejoined only when the old token had been rejected, after which the flag is
        // cleared.
        if (isDestroyed) return
        getTokenRetryCount = 0
        WatchTogetherDataManager.liveMicCreateResult?.agoraDetail?.setPubToken(token.pubToken)
        mCameraDisplay?.renewToken(token.pubToken)
        if (tokenInvalid) {
            joinChannel()
        }
        tokenInvalid = false
    }

    //前后台刷新摄像头
    override fun onResume() {
        super.onResume()
        // Preview restarts only when the camera is switched on; the beauty effects are applied
        // again with the current model.
        if (viewModel.cameraActive.value == true) {
            mCameraDisplay?.enableLocalVideo(true)
            mCameraDisplay?.startLocalPreview()
            mBeautifyManager.applyAllEffect(mBeautifyManager.beautyEffectModel)
        }
    }

    /**
     * 加入频道，静音状态下加入后保持静音
     */
    override fun joinChannel() {
        // The stream is unmuted before joining; if the user had muted the microphone, audio is
        // muted again after the join so the join does not lift it.
        mCameraDisplay?.muteLocalStream(false)
        super.joinChannel()
        if (WatchTogetherDataManager.isMute) {
            mCameraDisplay?.setMute(true)
        }
    }

    /**
     * 判断对话框是否正在显示
     */
    fun isDialogShowing(): Boolean {
        // The headset dialog is not counted, so showHeadsetDialog uses this to stay out of the way
        // of the other dialogs.
        return errorDialog?.isAdded == true
                || retryDialog?.isAdded == true
                || liveMicStartDialog?.isAdded == true
                || quitDialog?.isAdded == true
    }

    override fun onStop() {
        super.onStop()
        // Paired with onResume, which turns local video back on when the camera is active.
        mCameraDisplay?.enableLocalVideo(false)
    }

    /**
     * 升麦成功后回调
     */
    override fun liveLinkCreateSuc(mLiveLinkCreateResult: LiveLinkCreateResult) {
        isLiveStarted = true
        WatchTogetherDataManager.liveMicCreateResult = mLiveLinkCreateResult
        WatchTogetherDataManager.initVolume()
        mBottomLayoutView.stopRecordVolume()
        // Swaps the plain volume meter for the one driven by the engine's volume callbacks.
        mBottomLayoutView.startRecordVolumeWithAgoraCallback()

        // 初始化聊天片段
        initChatFragment(liveLinkInfo.chatId)

        mVideoLayoutView.getLocalAgoraStarView().updateConnectState(R.string.watch_together_state_preview)
        mGroupStartLink.visibility = View.VISIBLE
        mGroupPreview.visibility = View.GONE
        mHostView.visibility = View.VISIBLE
        changeLiveStatusView()

        //更新链接信息
        val list: List<LiveLinkUser> = mLiveLinkCreateResult.userList
        for (entity in list) {
            when (entity.userType) {
                is UserType.STAR, is UserType.LiveVideo -> {
                    WatchTogetherDataManager.updateNeedLinkedUser(
                        entity.agoraUid,
                        entity.linkStatus?.value ?: 0,
                        entity.userType.value
                    )
                }

                is UserType.Video -> {
                    //点播视频
                    WatchTogetherDataManager.dianboLinkUser = entity
                    WatchTogetherDataManager.updateNeedLinkedUser(
                        entity.agoraUid,
                        LinkStatusEnum.LIVE_LINK_ING.value,
                        entity.userType.value
                    )
                }

                else -> {
                }
            }
        }

        // When every link has already finished the local stream is muted and the channel is not
        // joined.
        if (mLiveLinkCreateResult.linkStatus == LinkStatusEnum.LIVE_LINK_ALL_FINISH) {
            //全部连线已经结束
            mCameraDisplay?.muteLocalStream(true)
        } else {
            // 加入频道
            joinChannel()
        }
        // Layout 3 has no main video, so the on-demand video is closed.
        if (mLiveLinkCreateResult.layoutId == 3) {
            closeDianboVideo()
        }

        mVideoLayoutView.setUpVideoViewLayout(mLiveLinkCreateResult)


        // 摇一摇逻辑
        mDrawDataViewModel.setLiveTrackId(liveLinkInfo.liveTrackId)
        mDrawDataViewModel.registerMsgListener()
        // The draw feature starts only when achievement data exists and its switcher enables
        // drawing.
        if (AchievementDataMgr.getInstance().data != null) {
            val mSwitcher = AchievementDataMgr.getInstance().data!!.mSwitcher

            if (mSwitcher != null){
                if (mSwitcher.isDrawOpen) {
                    mDrawDataViewModel.fetchDrawConfig(liveLinkInfo.liveTrackId)
                    mDrawIconView.startTimer()
                }
            }
        }

        //弹幕
        initDanmakuController()


        // 初始化 StatusViewModel（用于状态相关的 UI 更新）
        statusVm.startLooper()
        statusVm.liveTrackId = liveLinkInfo.liveTrackId
        statusVm.mActivity = this

        // 初始化 ToastViewModel（用于 toast 相关的 UI 更新）
        toastVm.toastText.observe(this) { text ->
            toastView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            toastView.text = text
        }
        toastVm.checkStarTime(liveLinkInfo.startTime)

        // A camera state that is null counts as off and shows the mask image.
        updateCameraState(viewModel.cameraActive.value == true)
    }

    private fun getUserTypeByAgoraUid(agoraUid: Int): Int {
        LogUtils.i(tag, "getUserTypeByAgoraUid agoraUid:$agoraUid")
        // Falls back to 1 when the uid is not in the user list or its type is null.
        var userTypeValue = 1
        WatchTogetherDataManager.liveMicCreateResult?.userList?.find { it.agoraUid == agoraUid }?.let {
            userTypeValue = it.userType?.value ?: 1
        }
        return userTypeValue
    }


    private fun exitRoom() {
        // Tears down the local session first, then tells the server and uploads the log;
        // liveLinkInfo is a field of this activity, so it stays readable after
        // WatchTogetherDataManager is reset.
        LogUtils.i(tag, "exit room")
        leaveLiveMicRoom()
        mLiveMicPresenter.liveLinkExit(liveLinkInfo.liveTrackId)


        //上传日志
        mLiveMicPresenter.uploadLogFile(liveLinkInfo.liveTrackId, true)
    }

    override fun liveLinkCreateFinish() {
    }

    /**
     * 更新本地画面的连线状态
     */
    fun changeLiveStatusView() {
        // Does nothing before a create result exists; otherwise the local view shows the started
        // state only while the link is in progress.
        if (WatchTogetherDataManager.liveMicCreateResult != null) {
            if (WatchTogetherDataManager.liveMicCreateResult!!.linkStatus == LinkStatusEnum.LIVE_LINK_ING) {
                mVideoLayoutView.getLocalAgoraStarView().updateConnectState(R.string.watch_together_state_start)
            } else {
                mVideoLayoutView.getLocalAgoraStarView().updateConnectState(R.string.watch_together_state_preview)
            }
        }
    }


    /**
     * msgStateToUserState first updates the overall link status for the 500001 to 500004 codes,
     * the branch then acts on the message, and changeLiveStatusView shows the new status at the
     * end. The early returns in the 500096 and 500099 branches skip that final refresh.
     */
    override fun onLiveMicMsgArrived(notifyType: Int, extraData: String?) {
        LogUtils.i(
            tag, (
                    "onLiveMicMsgArrived >>> notifyType:" + notifyType
                            + ", extraData:" + extraData)
        )
        if (isDestroyed) return

        WatchTogetherDataManager.msgStateToUserState(notifyType)
        when (notifyType) {
            // The prompt appears only when needShowStartDialog allows it.
            500002 -> {
                //直播连线准备开始
                showLiveMicStartDialog()
            }

            500003 -> {
                //直播连线结束
                showLiveMicFinishDialog()
            }

            // The status was already set to all finished by msgStateToUserState above; here the
            // local stream is muted.
            500004 -> {
                // 静音本地推流
                mCameraDisplay?.muteLocalStream(true)
            }

            500005 -> {
                //明星本人状态更新
                try {
                    // A null payload becomes an empty string, which JSONObject rejects; the
                    // exception is logged and the message ignored. An unknown mui gives uid 0,
                    // which updateStarLinkStatus then ignores unless it matches the local uid.
                    val jsonObject = JSONObject(extraData ?: "")
                    val userMcuId = jsonObject.optString("mui")
                    //找到新的用户的agoraUid
                    val agoraUid =
                        WatchTogetherDataManager.findAgoraIdByMcuId(userMcuId)
                    LogUtils.i(tag, "find agora user id:$agoraUid")
                    updateStarLinkStatus(
                        agoraUid,
                        jsonObject.optInt("s"),
                        jsonObject.optInt("ut"),
                        notifyType
                    )
                } catch (e: Exception) {
                    LogUtils.e(tag, "", e)
                }
            }

            500006 -> {
                try {
                    val jsonObject = JSONObject(extraData ?: "")
                    val status = jsonObject.optInt("s")
                    // Status 3 in the payload shows the show-finished dialog.
                    if (status == 3) {
                        //结束
                        showLiveShowFinishDialog()
                    }
                } catch (e: Exception) {
                    LogUtils.e(tag, "", e)
                }
            }

            500007 -> {
                //调整音量
                val jsonObject = JSONObject(extraData ?: "")
                val mui = jsonObject.optString("mui")
                val agi = jsonObject.optInt("agi")
                val volume = jsonObject.optInt("v")
                val isMute = jsonObject.optBoolean("mt")

                // The capture volume changes only when the message targets the local uid; the
                // optional vv field sets the on-demand video volume for any target.
                if (liveLinkInfo.agoraDetail.agoraUid == agi) {
                    updateStarVolume(volume, isMute)
                }

                if (jsonObject.has("vv")) {
                    updateVideoVolume(jsonObject.optInt("vv"))
                }
            }

            500008 -> {
                // 礼物贴纸特效
                val type: Type = object : TypeToken<GiftStickerBean?>() {}.type
                giftStickerShowManager?.pushEffectInfo(
                    JSONUtils.parseJSONObject(extraData ?: "", type)
                )
            }

            // Payload carries a us list of extra users. The converter uids are rebuilt from the
            // star-type entries; each entry reuses the user whose numeric mcuUserId matches its
            // ur, or a new LiveLinkUser built from it, is appended to the user list and updates
            // needLinkedUser, and the layout is rebuilt once at the end.
            500096 -> {
                //扩展的连线用户
                val jsonObject = JSONObject(extraData ?: "")
                val type: Type = object : TypeToken<ArrayList<ExtraLinkedUer?>?>() {}.type
                val extraLinkedUer: ArrayList<ExtraLinkedUer>? =
                    JSONUtils.parseJSONObject(
                        jsonObject.optString("us"),
                        type
                    )

                LogUtils.i(tag, "extraLinkedUer:$extraLinkedUer")
                if (extraLinkedUer == null
                    || WatchTogetherDataManager.liveMicCreateResult == null
                ) {
                    // Nothing changes without a parsed list and a create result.
                    return
                }

                //重置转播uid
                WatchTogetherDataManager.liveMicCreateResult?.converter?.uids?.clear()
                val starTypeValue = UserType.STAR().value
                extraLinkedUer.forEach { uer ->
                    //找到转播uid
                    if (uer.ut == starTypeValue) {
                        WatchTogetherDataManager.liveMicCreateResult?.converter?.uids?.add(uer.ui)
                    }


                    var newLiveLinkUser =
                        WatchTogetherDataManager.liveMicCreateResult?.userList?.find {
                            it.mcuUserId.toLong() == uer.ur
                        }
                    if (newLiveLinkUser == null) {
                        newLiveLinkUser = LiveLinkUser(
                            uer.ur.toString(),
                            UserType.fromInt(uer.ut),
                            LinkStatusEnum.fromInt(uer.ls),
                            uer.ui
                        )
                        //加入连线列表中
                    }


                    WatchTogetherDataManager.liveMicCreateResult?.userList?.add(newLiveLinkUser)
                    WatchTogetherDataManager.updateNeedLinkedUser(
                        newLiveLinkUser.agoraUid,
                        newLiveLinkUser.linkStatus?.value ?: 0,
                        newLiveLinkUser.userType.value
                    )

                }
                mVideoLayoutView.setUpVideoViewLayout(
                    WatchTogetherDataManager.liveMicCreateResult!!
                )
            }

            500097 -> {
                // 布局变更
                val jsonObject = JSONObject(extraData ?: "")
                // The lv layout id is applied first; an optional bli object then replaces the
                // layout tables and rebuilds the layout.
                updateLayoutId(jsonObject.optInt("lv"))
                if (jsonObject.has("bli")) {
                    val type: Type = object : TypeToken<BobojiLayoutInfo?>() {}.type
                    val info: BobojiLayoutInfo? =
                        JSONUtils.parseJSONObject(
                            jsonObject.optString("bli"),
                            type
                        )
                    updateBobojiLayoutInfo(info)
                }
            }

            500098 -> {
                //让明星上传日志
                mLiveMicPresenter.uploadLogFile(liveLinkInfo.liveTrackId, false)
            }

            500099 -> {
                try {
                    //视频切换
                    val jsonObject = JSONObject(extraData ?: "")
                    val agi = jsonObject.optInt("agi")
                    val mui = jsonObject.optString("mui")
                    val ut = jsonObject.optInt("ut")
                    // Live-scene switch: the uid agi becomes the only in-progress live-scene user,
                    // needLinkedUser is refreshed for every live-scene user, and any that is no
                    // longer in progress is unsubscribed.
                    if (UserType.LiveVideo().value == ut) {
                        //现场推流
                        WatchTogetherDataManager.updateLiveVideoData(agi)
                        WatchTogetherDataManager.liveMicCreateResult?.userList?.forEach {
                            if (it.userType.value == ut) {
                                WatchTogetherDataManager.updateNeedLinkedUser(
                                    it.agoraUid,
                                    it.linkStatus?.value ?: 0,
                                    it.userType.value
                                )
                                if (it.linkStatus != LinkStatusEnum.LIVE_LINK_ING) {
                                    unSubStreamAndRemoveView(it.agoraUid, it.userType.value)
                                }
                            }
                        }

                    } else if (UserType.Video().value == ut) {
                        val oldVideoAgoraId =
                            WatchTogetherDataManager.findAgoraIdByMcuId(mui)
                        // Same uid as before means no change; returning here also skips the final
                        // status refresh.
                        if (oldVideoAgoraId == agi) {
                            return
                        }
                        // The on-demand user's uid is rewritten, the old uid marked finished and
                        // the new one in progress, and the old stream unsubscribed.
                        WatchTogetherDataManager.updateDianboAgoraUid(mui, agi)
                        //点播更换
                        WatchTogetherDataManager.updateNeedLinkedUser(
                            oldVideoAgoraId, LinkStatusEnum.LIVE_LINK_FINISH.value, ut
                        )
                        WatchTogetherDataManager.updateNeedLinkedUser(
                            agi, LinkStatusEnum.LIVE_LINK_ING.value, ut
                        )
                        unSubStreamAndRemoveView(oldVideoAgoraId, ut)
                    }

                    // The new uid is subscribed only if its stream has already joined; otherwise
                    // onUserJoined subscribes it when it arrives.
                    if (WatchTogetherDataManager.allStreamId.indexOfKey(agi) >= 0) {
                        subStreamAndChangeView(agi)
                    }
                } catch (e: Exception) {
                    LogUtils.e(tag, "", e)
                }
            }
        }
        changeLiveStatusView()
    }

    /**
     * 音量调整
     */
    fun updateStarVolume(volume: Int, isMute: Boolean, isFromIM: Boolean = true) {
        // Stores and applies mute and capture volume, updates an open mic settings dialog and
        // refreshes the local mic icon and meter.
        WatchTogetherDataManager.changeVolumeAndMute(volume, isMute)
        dialogHelper.updateStarVolume(volume, isMute)

        //更新主播录音条非静音状态
        updateRecordVolumeView()
    }

    fun updateVideoVolume(volume: Int, isFromIM: Boolean = true) {
        // Applies the on-demand volume and updates an open remote volume dialog.
        WatchTogetherDataManager.adjustVideoVolume(volume)
        dialogHelper.updateVideoVolume(volume)
    }

    /**
     * 主播自己的录音条UI同一个管理
     */
    fun updateRecordVolumeView() {
        // After the live start the meter is already the engine-driven one from liveLinkCreateSuc,
        // so the plain meter is started only before it; muting always stops the meter.
        if (!WatchTogetherDataManager.isMute) {
            //非静音
            mBottomLayoutView.setIvVolumeResource(R.drawable.pu_ic_camera_live_mic_on)
            if (!isLiveStarted) {
                mBottomLayoutView.startRecordVolume()
            }
        } else {
            //静音
            mBottomLayoutView.setIvVolumeResource(R.drawable.ic_mic_off)
            mBottomLayoutView.stopRecordVolume()
        }
    }

    /**
     * 更新状态
     */
    fun updateStarLinkStatus(
        agoraUid: Int,
        status: Int,
        userType: Int,
        msgType: Int
    ) {
        // Writes the status into the matching user entry. Uids that are neither in the user list
        // nor equal to the local uid are ignored afterwards.
        WatchTogetherDataManager.msgStateToUserState(msgType, agoraUid, status)
        val findStar = WatchTogetherDataManager.liveMicCreateResult?.userList?.find {
            it.agoraUid == agoraUid
        }

        if (findStar == null) {
            val agoraDetail = WatchTogetherDataManager.liveMicCreateResult?.agoraDetail
            if (agoraDetail == null || agoraUid != agoraDetail.agoraUid) {
                return
            }
        }

        LogUtils.i(
            tag, "needLinkedUser needLinkedUser:"
                    + WatchTogetherDataManager.needLinkedUser + ", allStreamId:" + WatchTogetherDataManager.allStreamId
        )

        // The local uid is filtered out inside updateNeedLinkedUser, so it never ends up
        // subscribed. Example: uid 1001 reported in progress while its stream has joined is
        // subscribed; reported finished, it is unsubscribed and its view removed.
        WatchTogetherDataManager.updateNeedLinkedUser(agoraUid, status, userType)
        if (WatchTogetherDataManager.needLinkedUser.containsKey(agoraUid)) {
            // A wanted uid whose stream has not joined waits for onUserJoined.
            if (WatchTogetherDataManager.allStreamId.indexOfKey(agoraUid) < 0) {
                return
            }
            subStreamAndChangeView(agoraUid)
        } else {
            unSubStreamAndRemoveView(agoraUid, userType)
        }
    }

    fun subStreamAndChangeView(agoraUid: Int) {
        LogUtils.i(
            tag, (
                    "subStreamAndChangeView >>> agoraUid:"
                            + agoraUid
                            + ", linkedStreamId:"
                            + WatchTogetherDataManager.linkedStreamId
                            + ", needLinkedUser:"
                            + WatchTogetherDataManager.needLinkedUser)
        )
        // Runs only for a wanted uid that is not yet subscribed, so repeated calls are no-ops. The
        // surface is created and placed by genRemoteView before subscribing, the uid is recorded
        // in linkedStreamId, and video-type streams get a different render mode before the layout
        // is refreshed.
        if (WatchTogetherDataManager.needLinkedUser.containsKey(agoraUid)) {
            if (WatchTogetherDataManager.linkedStreamId.indexOfKey(agoraUid) < 0) {
                LogUtils.i(tag, "subscribeRemoteStream >>> agoraUid:" + agoraUid)
                val remoteView = genRemoteView(agoraUid)
                mCameraDisplay?.subscribeRemoteStream(agoraUid, remoteView)
                WatchTogetherDataManager.linkedStreamId.put(agoraUid, agoraUid)
                // A uid missing from the map would give type 0, which matches none of the branches
                // below.
                val userTypeValue = WatchTogetherDataManager.needLinkedUser[agoraUid] ?: 0

                val userType = UserType.fromInt(userTypeValue)
                if (userType is UserType.LiveVideo || userType is UserType.Video) {
                    LogUtils.i(tag, "setRemoteRenderMode >>>")
                    mCameraDisplay?.setRemoteRenderMode(
                        agoraUid,
                        2,
                        0
                    )
                }

                showRemoteVideoView(agoraUid)
            }
        }
    }

    fun unSubStreamAndRemoveView(agoraUid: Int, userType: Int) {
        LogUtils.i(
            tag, (
                    "unSubStreamAndRemoveView agoraUid:"
                            + agoraUid
                            + ", linkedStreamId:"
                            + WatchTogetherDataManager.linkedStreamId
                            + ", needLinkedUser:"
                            + WatchTogetherDataManager.needLinkedUser)
        )
        // Only subscribed uids are touched, so repeated calls are no-ops.
        if (WatchTogetherDataManager.linkedStreamId.indexOfKey(agoraUid) >= 0) {
            WatchTogetherDataManager.linkedStreamId.remove(agoraUid)
            // The unsubscribe call sits inside the log message and runs while the message is
            // built, so removing this log statement would also remove the unsubscribe.
            LogUtils.i(
                tag,
                "unSubscribeRemoteStream uid:${agoraUid}, result:${
                    mCameraDisplay?.unSubscribeRemoteStream(agoraUid)
                }"
            )
            removeVideoViewWhenStreamLost(agoraUid, userType)
        }
    }

    private fun showRemoteVideoView(agoraUid: Int) {
        LogUtils.i(tag, "showRemoteVideoView agoraUid:$agoraUid")
        // Star streams relay out the top and star views, the live-scene stream shows its view, and
        // the on-demand stream shows the main video.
        val userType =
            UserType.fromInt(WatchTogetherDataManager.needLinkedUser[agoraUid] ?: 0)
        if (userType is UserType.STAR) {
            LogUtils.i(tag, "显示明星画面")
            mVideoLayoutView.layoutTopView()
            mVideoLayoutView.layoutStarView()
        } else if (userType is UserType.LiveVideo) {
            LogUtils.i(tag, "显示现场推流画面")
            mVideoLayoutView.showLiveVideoView()
        } else if (userType is UserType.Video) {
            LogUtils.i(tag, "显示点播画面")
            showMainVideoView()
        }
    }

    private fun removeVideoViewWhenStreamLost(agoraUid: Int, userType: Int) {
        LogUtils.i(tag, "changeVideoViewWhenStreamLost uid:" + agoraUid)
        val userTypeObj = UserType.fromInt(userType)
        // Star and live-scene streams update their views; for the Video type only a log line is
        // written, and its surface stays until closeDianboVideo or clearAllSubscribeStream removes
        // it.
        if (userTypeObj is UserType.STAR) {
            LogUtils.i(tag, "移除明星画面")
            mVideoLayoutView.layoutTopView()
            mVideoLayoutView.layoutStarView()
        } else if (userTypeObj is UserType.LiveVideo) {
            LogUtils.i(tag, "移除现场推流画面")
            mVideoLayoutView.closeLiveVideoView()
        } else if (userTypeObj is UserType.Video) {
            LogUtils.i(tag, "移除点播流画面")
        }
    }

    private fun genRemoteView(agoraUid: Int): SurfaceView {
        LogUtils.i(tag, "genRemoteView uid:$agoraUid")
        // setZOrderMediaOverlay places this surface above the window's other media surfaces so
        // remote video stacks over the local one.
        val remoteSurfaceView: SurfaceView = RtcEngine.CreateRendererView(this)
        remoteSurfaceView.setZOrderMediaOverlay(true)
        val userType =
            UserType.fromInt(WatchTogetherDataManager.needLinkedUser[agoraUid] ?: 0)

        if (userType is UserType.STAR) {
            LogUtils.i(tag, "新增明星画面")
            // A star uid without an entry in startViews gets a surface that is not attached to any
            // view.
            val starView = WatchTogetherDataManager.startViews[agoraUid]
            starView?.addVideoView(remoteSurfaceView)
        } else if (userType is UserType.LiveVideo) {
            LogUtils.i(tag, "新增现场画面")
            mVideoLayoutView.addLiveVideoSurfaceView(remoteSurfaceView)
        } else if (userType is UserType.Video) {
            LogUtils.i(tag, "新增点播画面")
            mVideoLayoutView.addMainVideoSurfaceView(remoteSurfaceView)
        }

        return remoteSurfaceView
    }

    fun updateBobojiLayoutInfo(info: BobojiLayoutInfo?) {
        // A null info leaves the current layout untouched.
        if (info != null) {
            WatchTogetherDataManager.liveMicCreateResult?.bobojiLayoutInfo = info
            WatchTogetherDataManager.liveMicCreateResult?.let {
                mVideoLayoutView.setUpVideoViewLayout(it)
            }
        }
    }

    fun updateLayoutId(layoutId: Int) {
        // The same layout id as before does nothing. Without a create result the id cannot be
        // stored, but the branch below still runs.
        if (WatchTogetherDataManager.liveMicCreateResult != null && layoutId == WatchTogetherDataManager.liveMicCreateResult!!.layoutId) {
            return
        }
        WatchTogetherDataManager.liveMicCreateResult?.layoutId = layoutId
        when (layoutId) {
            0 -> {
                //明星布局需要点播流
                if (mVideoLayoutView.getMainVideoFrame().childCount == 0
                    && WatchTogetherDataManager.dianboLinkUser != null
                ) {
                    WatchTogetherDataManager.updateNeedLinkedUser(
                        WatchTogetherDataManager.dianboLinkUser!!.agoraUid,
                        LinkStatusEnum.LIVE_LINK_ING.value,
                        2
                    )
                    if (WatchTogetherDataManager.allStreamId.indexOfKey(WatchTogetherDataManager.dianboLinkUser!!.agoraUid) >= 0) {
                        subStreamAndChangeView(WatchTogetherDataManager.dianboLinkUser!!.agoraUid)
                    }
                }
                mVideoControlView.setRefreshButtonVisible(true)
            }

            3 -> {
                closeDianboVideo()
            }

            else -> {}
        }
    }

    override fun showMessage(message: String?) {
        // Null messages are ignored.
        if (message != null) {
            ToastUtils.showToast(this, message)
        }
    }

    /**
     * 打开退出会提醒弹窗
     */
    override fun onBackClick() {
        // A pending retry dialog closes first. While the quit dialog is open nothing else happens;
        // after the live start the user must confirm, before it the room is left at once.
        if (retryDialog?.isAdded == true) {
            retryDialog?.dismiss()
        }
        if (quitDialog?.isAdded == true) {
            return
        }
        LogUtils.i(tag, "onBackClick isLiveStarted:$isLiveStarted")
        if (isLiveStarted) {
            LogUtils.i(tag, "show logout Dialog")
            quitDialog = SimpleConfirmDialog.newInstance(
                getString(R.string.watch_together_finish_link_btn_ok),
                getString(R.string.cancel),
                getString(R.string.watch_together_finish_confirm),
                listener = object : SimpleConfirmDialog.OnConfirmListener {
                    override fun ok() {
                        exitRoom()
                    }

                    override fun cancel() {}
                }
            )
            quitDialog?.show(
                supportFragmentManager,
                "FINISH_LIVE_MIC"
            )
        } else {
            exitRoom()
        }
    }

    /**
     * Hook for a subclass; this class ignores chat item clicks.
     */
    open fun onChatListItemClick(view: View, msgInfo: MsgInfo, type: Int) {
    }

    /**
     * 开启弹幕
     */
    private fun initChatFragment(chatId: Long) {
        // Runs once per activity; later calls keep the existing chat manager.
        if (!::mLiveChatManager.isInitialized) {
            mChatListView.setMoreBtnStyle(1)
            mChatListView.setItemViewConfig(ChatComponents.create().primaryModule)
            mChatListView.setOnItemClickListener { view, item, type ->
                this.onChatListItemClick(view, item, type)
            }
            mChatListView.setWelMsg(getString(com.velreren.live.push.ui.R.string.welcome_message))

            mLiveChatManager = LiveChatManager(this)

            val cameraRecordManager = CameraRecordManager
            cameraRecordManager.liveStudioId = 0L
            cameraRecordManager.chatId = chatId

            // The partner id is set only when no anchor user id is known.
            if (AnchorInfoManager.getInstance().getUserId() <= 0) {
                mLiveChatManager.setPartnerId(liveLinkInfo.partnerId)
            }

            mLiveChatManager.setChatId(chatId)
            mLiveChatManager.connectChatRoom(0L)
            // This activity receives the chat room's link push messages through
            // onLiveMicMsgArrived.
            mLiveChatManager.setLiveMicMsgListener(this)

            mLiveChatManager.setClickable(false)
            // Gift messages appear in chat only while the gift card is open; refreshGiftCardState
            // changes this later.
            if (AchievementDataMgr.getInstance().isGiftCardOpen) {
                mLiveChatManager.setDisplayMsgTypes(LiveChatManager.DISPLAY_MSG_TYPES)
            } else {
                mLiveChatManager.setDisplayMsgTypes(LiveChatManager.DISPLAY_MSG_TYPES_NOGIFT)
            }
            mLiveChatManager.setExpResProvider(ExpResManager.getInstance())
        }
    }

    /**
     * Stops preview, stream and channel first and releases chat so no more push messages arrive,
     * then clears dialogs, the pending resubscribe and every manager.
     * WatchTogetherDataManager.release swaps in an empty linkedStreamId and drops the engine
     * reference, so the clearAllSubscribeStream call after it only removes surfaces and relays
     * out.
     */
    override fun leaveLiveMicRoom() {
        LogUtils.i(tag, "leaveLiveMicRoom")
        mCameraDisplay?.closeLocalPreview()
        mCameraDisplay?.pauseStream()
        mCameraDisplay?.leaveChannel()
        if (::mLiveChatManager.isInitialized) {
            mLiveChatManager.release()
        }

        //清空所有Dialog
        liveMicStartDialog = null
        retryDialog = null
        errorDialog = null
        quitDialog = null
        headsetDialog = null

        //清空消息状态和数据
        mViewChangeHandler.removeMessages(MESSAGE_CHANGE_VIEW_DELAY)

        //清理礼物贺卡相关
        mGiftCardLayout.release()

        // 释放弹幕的素材
        DanmakuResManager.getInstance().clean()
        MediaRecorderManager.getInstance().release()

        //美颜参数重置
        BeautifyManager.reset2DefaultIndex()
        WatchTogetherDataManager.release()

        clearAllSubscribeStream()

        HostDataManager.getInstance().clean()

        if (giftStickerShowManager != null) {
            giftStickerShowManager?.releaseEffect()
        }

        AchievementDataMgr.getInstance().release()


        danmakuController?.onDestroy()
        danmakuController = null
        danmakuView = null
        // The base class's own cleanup runs last.
        super.leaveLiveMicRoom()
    }

    /**
     * Assigned in initViews and shown in liveLinkCreateSuc.
     */
    lateinit var mHostView: View

    /**
     * Both values are read back in initData; the create result may be null if the link has not
     * started.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // 保存 liveLinkInfo
        outState.putParcelable("live_link_info", liveLinkInfo)

        // 保存 liveMicCreateResult 到 SaveInstance
        outState.putParcelable(
            "live_link_create_result",
            WatchTogetherDataManager.liveMicCreateResult
        )
    }

    /**
     * Full width, 45 dp high, with 16 dp bottom and right margins; a subclass can return a
     * different view.
     */
    open fun getHostView(): View {
        val hostView: View = HostView(this)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtils.dpToPx(45f)
        )
        layoutParams.bottomMargin = DisplayUtils.dpToPx(16f)
        layoutParams.rightMargin = DisplayUtils.dpToPx(16f)
        hostView.layoutParams = layoutParams

        return hostView
    }

    // 主播设置
    val bottomActionListener: BottomLayoutView.ActionListener = object : BottomLayoutView.ActionListener {
        override fun onActionClick(action: String) {
            val bottomAction = when (action) {
                "action_settings" -> WatchTogetherAction.Dialog.Settings
                "action_remote_video_volume" -> WatchTogetherAction.Dialog.RemoteVolume
                "action_switch_camera" -> WatchTogetherAction.Camera.Switch
                "action_toggle_camera" -> WatchTogetherAction.Camera.Toggle
                "action_beauty" -> WatchTogetherAction.Dialog.Beauty
                "action_mirror" -> WatchTogetherAction.Camera.ToggleMirror
                "action_speak" -> WatchTogetherAction.Dialog.Input
                "action_mic" -> WatchTogetherAction.Dialog.MicSetting
                "action_gift_card" -> WatchTogetherAction.OpenGiftCard
                else -> {
                    // 其他操作
                    null
                }
            }
            bottomAction?.let {
                viewModel.handleAction(it)
            }
        }
    }

    /**
     * Activity-scoped view model created on first use in liveLinkCreateSuc.
     */
    protected val mDrawDataViewModel: DrawDataViewModel by lazy {
        ViewModelProvider(this).get(DrawDataViewModel::class.java)
    }

    /**
     * 加载美颜资源
     */
    fun loadBeautyResources() {
        // The presenter is created once and reused on later calls.
        if (mBeautyResourceLoadPresenter == null) {
            mBeautyResourceLoadPresenter = BeautyResourceLoadPresenter()
        }
        mBeautyResourceLoadPresenter?.loadBeautyResources()
    }

    /**
     * 显示直播结束弹框
     */
    fun showLiveShowFinishDialog() {
        // Always shown, with no flag check; it reuses the liveMicStartDialog slot so
        // dismissAllDialog can close it.
        dismissAllDialog()
        LogUtils.i(tag, "showLiveShowFinishDialog")
        liveMicStartDialog = SingleConfirmDialog.newInstance(
            getString(R.string.i_konw),
            getString(R.string.watch_together_live_show_finish),
            null,
            null,
            false,
            false
        )
        liveMicStartDialog?.show(
            supportFragmentManager,
            "showLiveShowFinishDialog"
        )
    }

    /**
     * 显示直播开始提醒弹框
     */
    fun showLiveMicStartDialog() {
        if (!needShowStartDialog) {
            return
        }
        dismissAllDialog()
        LogUtils.i(tag, "showLiveMicStartDialog")
        liveMicStartDialog = SingleConfirmDialog.newInstance(
            getString(R.string.i_konw),
            getString(R.string.watch_together_start_dialog_summary),
            null,
            null,
            false,
            false
        )
        liveMicStartDialog?.show(
            supportFragmentManager,
            "showLiveMicStartDialog"
        )
        // After a start prompt only a finish prompt may follow, and the reverse in
        // showLiveMicFinishDialog.
        needShowStartDialog = false
        needShowFinishDialog = true
    }

    /**
     * 显示直播结束弹框
     */
    fun showLiveMicFinishDialog() {
        if (!needShowFinishDialog) {
            return
        }
        dismissAllDialog()
        LogUtils.i(tag, "showLiveMicFinishDialog")
        liveMicStartDialog = SingleConfirmDialog.newInstance(
            getString(R.string.i_konw),
            getString(R.string.watch_together_finish_dialog_summary),
            null,
            null,
            false,
            false
        )
        liveMicStartDialog?.show(
            supportFragmentManager,
            "showLiveMicFinishDialog"
        )
        needShowFinishDialog = false
        needShowStartDialog = true
    }

    /**
     * 显示耳机提示弹框
     */
    fun showHeadsetDialog() {
        // Never stacks on top of the error, retry, start or quit dialogs. The instance is created
        // once and reused until leaveLiveMicRoom nulls it.
        if (!isDialogShowing()) {
            if (headsetDialog == null) {
                headsetDialog = SingleConfirmDialog.newInstance(
                    getString(R.string.btn_dlg_ok),
                    getString(R.string.live_mic_headset_summary),
                    null,
                    null,
                    false,
                    false
                )
            }
            if (headsetDialog?.isAdded == false) {
                headsetDialog?.show(supportFragmentManager, "showHeadsetDialog")
            }
        }
    }

    private fun subscribeAllStreamNow() {
        LogUtils.i(
            tag,
            "subscribeAllStreamNow allStreamId:" + WatchTogetherDataManager.allStreamId
        )
        // Tries every joined uid; subStreamAndChangeView itself skips uids that are not wanted or
        // already subscribed.
        for (index in 0 until WatchTogetherDataManager.allStreamId.size()) {
            val key =
                WatchTogetherDataManager.allStreamId.valueAt(index)
            subStreamAndChangeView(key)
        }
    }

    private fun subscribeAllDelay(delay: Long = 300) {
        LogUtils.i(tag, "subscribeAllDelay delayMillis:$delay")
        // Removing the pending message first collapses a burst of calls into one resubscribe 300
        // ms after the last one.
        mViewChangeHandler.removeMessages(MESSAGE_CHANGE_VIEW_DELAY)
        val message = mViewChangeHandler.obtainMessage(MESSAGE_CHANGE_VIEW_DELAY)
        mViewChangeHandler.sendMessageDelayed(message, delay)
    }

    override fun onRefreshClick() {
        LogUtils.i(tag, "onRefreshClick")
        // Drops every subscription when a session exists, then resubscribes all joined and wanted
        // uids after the default delay.
        if (WatchTogetherDataManager.liveMicCreateResult != null) {
            clearAllSubscribeStream()
        }
        subscribeAllDelay()
    }

    private fun updateCameraState(active: Boolean) {
        LogUtils.i(tag, "updateCameraState >>> active:$active")
        mBottomLayoutView.setupCameraActive(active)
        // Turning the camera on restores mirroring and local video and switches off the image
        // source; turning it off shows the mask image instead.
        if (active) {
            setupMirrorBtn()
            mCameraDisplay?.enableLocalVideo(true)
            mCameraDisplay?.enableVideoImageSource(false, "")
        } else {
            enableVideoImageSource()
        }
    }

    private fun enableVideoImageSource() {
        LogUtils.i(tag, "enableVideoImageSource >>> ")
        // Uses the cached mask image if it exists and is not empty, otherwise the fallback file.
        // Mirroring is switched off so the image is not flipped, and the image source is enabled
        // only if the chosen file exists.
        val image = AchievementDataMgr.getInstance().data?.streamMaskImage ?: ""
        var imgFile: File =
            WatchTogetherDataManager.getImageFile(image, this@WatchTogetherActivity)
        mCameraDisplay?.enableLocalVideo(false)
        if (!imgFile.exists() || imgFile.length() <= 0) {
            imgFile =
                WatchTogetherDataManager.getFallbackImageFile(this@WatchTogetherActivity)
        }
        mCameraDisplay?.setLocalAndPushMirror(false)
        if (imgFile.exists()) {
            mCameraDisplay?.enableVideoImageSource(true, imgFile.absolutePath)
        }
    }

    /**
     * Back press follows the same rules as the close button.
     */
    override fun onBackPressed() {
        LogUtils.i(tag, "onBackPressed")
        onBackClick()
    }

    /**
     * 观察 ViewModel LiveData
     */
    private fun observeViewModel() {

        // Each mirror change updates the stored flag before setupMirrorBtn reads it.
        viewModel.isMirrored.observe(this) { mirrored ->
            this.isMirrored = mirrored
            setupMirrorBtn()
        }

        viewModel.cameraActive.observe(this) {
            updateCameraState(it)
        }

        // One-off UI events from the view model are dispatched by type in handleUiEvent.
        viewModel.uiEvent.observe(this) { this.handleUiEvent(it) }
    }

    private fun handleUiEvent(event: WatchTogetherUiEvent) {
        LogUtils.i(tag, "handleUiEvent >>> event:${event.javaClass.simpleName}")
        when (event) {
            is WatchTogetherUiEvent.Dialog -> {
                handleDialogUiEvent(event)

            }

            is WatchTogetherUiEvent.Camera -> {
                handleCameraUiEvent(event)

            }

            is WatchTogetherUiEvent.ShowToast -> {
                ToastUtils.showToast(this, event.resId)

            }

            is WatchTogetherUiEvent.RefreshGiftCardState -> {
                refreshGiftCardState()

            }

            is WatchTogetherUiEvent.DownloadImageResult -> {
                this.handleDownloadImageResult(event)
            }

        }
    }

    private fun handleDownloadImageResult(event: WatchTogetherUiEvent.DownloadImageResult) {
        // Both outcomes apply the image source while the camera is off, since
        // enableVideoImageSource falls back to the fallback file; a null camera state does
        // nothing.
        if (event.success) {
            LogUtils.i(tag, "Download image success")
            if (viewModel.cameraActive.value == false) {
                enableVideoImageSource()
            }
        } else {
            if (viewModel.cameraActive.value == false) {
                enableVideoImageSource()
            }
            LogUtils.e(tag, "Download image failed")
        }
    }

    private fun refreshGiftCardState() {
        // Shows a toast, switches chat between the gift and no-gift message sets, blocks or
        // unblocks the card and updates the bottom bar.
        val giftOpen: Boolean = AchievementDataMgr.getInstance().isGiftCardOpen()
        ToastUtils.showToast(this, if (giftOpen) "已开启礼物卡片" else "已关闭礼物卡片")
        mLiveChatManager.setDisplayMsgTypes(
            if (giftOpen) LiveChatManager.DISPLAY_MSG_TYPES else LiveChatManager.DISPLAY_MSG_TYPES_NOGIFT
        )
        // 根据礼物卡片状态设置禁用状态
        mGiftCardLayout.setBlock(!giftOpen)
        // 同时更新 BottomLayoutView 的显示
        mBottomLayoutView.setupGiftCardLayout(giftOpen)
    }

    private fun handleDialogUiEvent(event: WatchTogetherUiEvent.Dialog) {
        dialogHelper.handleEvent(event)
    }

    private fun handleCameraUiEvent(event: WatchTogetherUiEvent.Camera) {
        // Only Switch is handled; the mirror state is refreshed because switching between front
        // and rear camera changes getMirrorValue.
        when (event) {
            is WatchTogetherUiEvent.Camera.Switch -> {
                switchCamera()
                setupMirrorBtn()
            }
        }
    }

    /**
     * 摄像头切换
     */
    fun switchCamera() {
        mCameraDisplay?.switchCamera()
    }

    fun dismissHeadsetDialog() {
        if (headsetDialog?.isAdded == true) {
            headsetDialog?.dismiss()
        }
    }
}
