/*
 * Base activity for a live-link RTC screen. It fixes the order of onCreate and leaves the layout,
 * the data and the streaming object to subclasses. onCreate needs initData to set liveLinkInfo
 * before an Agora appId check. That check closes the screen when agoraDetail or its appId is
 * missing. The streaming object lives in mCameraDisplay once createRtcImpl runs, and is shared
 * with CameraRecordManager. joinChannel, onStop, leaveLiveMicRoom and refreshToken all act on it,
 * and do nothing while it is null.
 */
package com.velreren.game.live.base

import android.os.Bundle
import android.view.WindowManager

import com.iqiyi.passportsdk.utils.ToastUtils2
import app.livelink.LiveLinkCreateView
import app.livelink.LiveLinkPresenter

import com.velreren.game.live.watchtogether.WatchTogetherDataManager
import com.velreren.live.push.impl.agora.AgoraStreamingImpl
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.camera.CameraRecordManager
import com.velreren.live.push.ui.net.data.AgoraToken
import com.velreren.live.push.ui.net.data.LiveLinkInfo

abstract class RTCBaseActivity : BaseActivity(), LiveLinkCreateView {

    lateinit var mLiveMicPresenter: LiveLinkPresenter

    lateinit var liveLinkInfo: LiveLinkInfo

    /**
     * Read by refreshToken: when true, the stream leaves its channel before a new token is
     * requested.
     */
    var tokenInvalid = false

    /**
     * Null until createRtcImpl runs and again after leaveLiveMicRoom, so each use goes through ?.
     * and does nothing during those periods.
     */
    var mCameraDisplay: AgoraStreamingImpl? = null

    /**
     * This runs when the instance is constructed, before onCreate. Repeat loads of the same
     * library in a process are ignored. As in GLVideoFilter, a build without them links without
     * beauty instead of failing to open.
     */
    init {
        try {
            System.loadLibrary("videoar_render")
            System.loadLibrary("beauty_filter")
        } catch (e: UnsatisfiedLinkError) {
            LogUtils.e("RTCBaseActivity", "native render libraries missing: ${e.message}")
        }
    }

    abstract fun getLayoutResource(): Int
    abstract fun createRtcStreaming(): AgoraStreamingImpl
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun initViews()
    open fun beforeSetContentView() {}
    open fun onCustomCreate(savedInstanceState: Bundle?) {}

    /**
     * Registers the same instance with CameraRecordManager before storing it, so both refer to one
     * streaming object.
     */
    fun createRtcImpl() {
        val cameraDisplay = createRtcStreaming()
        CameraRecordManager.setCameraDisplay(cameraDisplay)
        mCameraDisplay = cameraDisplay
    }

    open fun joinChannel() {
        LogUtils.i("RTCBaseActivity", "joinChannel")
        // Does nothing when no create result is held. Otherwise it publishes with the token,
        // channel and uid from that result's agoraDetail.
        WatchTogetherDataManager.liveMicCreateResult?.let {
            mCameraDisplay?.startStream(
                it.agoraDetail.pubToken,
                it.agoraDetail.channel,
                it.agoraDetail.agoraUid
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must assign liveLinkInfo: it is lateinit and is read on the next lines.
        initData(savedInstanceState)
        LogUtils.i("RTCBaseActivity", "onCreate:${liveLinkInfo}")
        liveLinkInfo.agoraDetail?.let {
            if (it.appId == null) {
                ToastUtils2.showToast(this, "缺少声网Id")
                // finish() only schedules closing; the rest of onCreate, including setContentView,
                // still runs.
                finish()
            }
        } ?: run {
            ToastUtils2.showToast(this, "缺少声网Id")
            finish()
        }

        //防止息屏
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Subclass hooks run in a fixed order: before the layout, then the layout, then views,
        // then custom setup.
        beforeSetContentView()
        setContentView(getLayoutResource())
        initViews()
        onCustomCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        val reason = if (isChangingConfigurations) "Config Change" else "Other"
        LogUtils.i("RTCBaseActivity", "Destroy reason: $reason")
        // A subclass must have assigned mLiveMicPresenter by now, or reading the lateinit throws.
        mLiveMicPresenter.unSubscribe()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i("RTCBaseActivity", "----onResume----")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.i("RTCBaseActivity", "----onStop----")
        mCameraDisplay?.pauseStream()
    }

    open fun leaveLiveMicRoom() {
        LogUtils.e("RTCBaseActivity", "---leaveLiveMicRoom---")
        mCameraDisplay?.destroy()
        LogUtils.e("RTCBaseActivity", "leaveLiveMicRoom mCameraDisplay.destroy() finish")
        mCameraDisplay = null
        // The stream is destroyed and cleared before CameraRecordManager is told, and logs are
        // flushed before the activity finishes.
        CameraRecordManager.onDestroy()
        LogUtils.flushLog()
        finish()
    }

    fun refreshToken() {
        // Runs on the UI thread whichever thread calls it.
        runOnUiThread {
            LogUtils.i("RTCBaseActivity", "refreshToken tokenInvalid:${tokenInvalid}")
            if (tokenInvalid) {
                mCameraDisplay?.leaveChannel()
            }
            mLiveMicPresenter.refreshToken(liveLinkInfo.liveTrackId)
        }
    }

    /**
     * Empty defaults that subclasses may override.
     */
    override fun refreshTokenSuc(newToken: AgoraToken) {}

    override fun refreshTokenFail() {}

    var getTokenRetryCount = 0
}
