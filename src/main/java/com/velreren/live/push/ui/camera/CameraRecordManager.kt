/*
 * Process-wide singleton that holds the state of one camera live session: the streaming object set
 * from outside, the video record config, the mirror, mute and wifi-prompt flags, and the ids of
 * the current broadcast. Calls that reach the stream go through the nullable display, so they do
 * nothing until setCameraDisplay has run, while the flags are stored either way. getRecordConfig
 * fills the config that getLiveStatusThreshHold reads later. onDestroy clears the display and some
 * flags but keeps the config, sticker path and ids.
 */
package com.velreren.live.push.ui.camera

import com.velreren.live.push.ICameraStreaming
import com.velreren.live.push.impl.agora.AgoraRtcNetworkQualityListener
import com.velreren.live.push.impl.agora.AgoraStreamingImpl
import com.velreren.live.push.statistics.RecordStatusThresholds
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.data.result.broadcast.RecordConfig

object CameraRecordManager {

    /**
     * Concrete streaming implementation; getCameraDisplay hands it out only as ICameraStreaming.
     */
    private var mCameraDisplay: AgoraStreamingImpl? = null

    private var mNormalRecord: RecordConfig? = null
    private var mStarRecord: RecordConfig? = null
    private var mMirrorStatus = false

    //本场是否弹了wifi提醒
    private var mHasPromptWifi = false

    //选择贴纸的路径
    var selectStickPath: String? = null

    //当前是否开启静音状态
    var isMuteEnabled = false
        private set

    //当前是否开启竞猜
    var isBetEnable = false

    var isDanmuEnable = false

    //chatId
    var chatId: Long = 0

    //liveTrackId
    var liveTrackId: Long = 0

    //liveStudioId
    var liveStudioId: Long = 0

    //创建模式
    var createMode = CreateMode.PGC

    /**
     * Default bitrate, also the base of the minimum bitrate: 1200 / 3 = 400.
     */
    val BIT_RATE_IN_K_BIT = 1200

    private const val PROFILE_WIDTH = 1280
    private const val PROFILE_HEIGHT = 720
    private const val VIDEO_FPS = 20

    private const val MIN_RATIO = 3

    fun init() {
        mMirrorStatus = true
    }

    fun onDestroy() {
        mCameraDisplay = null
        mHasPromptWifi = false
        isMuteEnabled = false
        isBetEnable = false
        createMode = CreateMode.PGC
    }

    fun hasPromptWifi(): Boolean = mHasPromptWifi

    fun setHasPromptWifi(hasPromptWifi: Boolean) {
        mHasPromptWifi = hasPromptWifi
    }

    fun addNetworkQualityListener(listener: AgoraRtcNetworkQualityListener) {
        // Drops any earlier registration of the same listener before adding it; both calls are
        // skipped while no display is set.
        mCameraDisplay?.removeNetworkQualityListener(listener)
        mCameraDisplay?.addNetworkQualityListener(listener)
    }

    fun removeNetworkQualityListener(listener: AgoraRtcNetworkQualityListener) {
        mCameraDisplay?.removeNetworkQualityListener(listener)
    }

    fun enableMute(enable: Boolean) {
        isMuteEnabled = enable
        mCameraDisplay?.setMute(enable)
    }

    fun getCameraDisplay(): ICameraStreaming? = mCameraDisplay

    fun setCameraDisplay(cameraDisplay: AgoraStreamingImpl) {
        mCameraDisplay = cameraDisplay
    }

    /**
     * Without a stored config only 2000 is passed; once getRecordConfig has stored one, its
     * bitrate and frame rate are used, e.g. 1200 and 20 for the default.
     */
    fun getLiveStatusThreshHold(): RecordStatusThresholds {
        return if (mNormalRecord == null) {
            RecordStatusThresholds(2000)
        } else {
            RecordStatusThresholds(
                    mNormalRecord!!.bitrate.toLong(),
                    mNormalRecord!!.frameRate.toLong()
            )
        }
    }

    fun resetSticker() {
        selectStickPath = null
    }

    /**
     * A non-null argument replaces the stored config; with null the stored one is kept, or the
     * default is built if none exists, so the result is never null.
     */
    fun getRecordConfig(config: RecordConfig?): RecordConfig {

        if (config == null) {
            createDefaultRecordConfig()
        } else {
            mNormalRecord = config
        }

        return mNormalRecord!!
    }


    /**
     * Reports false while no display is set.
     */
    fun isFrontCamera(): Boolean = mCameraDisplay?.isFrontCamera() == true

    fun setMirrorStatus(status: Boolean) {
        mMirrorStatus = status
        mCameraDisplay?.setLocalAndPushMirror(status)
    }

    fun getMirrorStatus(): Boolean {
        return mMirrorStatus
    }

    private fun createDefaultRecordConfig() {
        // Builds only when a config is missing, so one stored earlier is not overwritten; the star
        // config then refers to the same object as the normal one.
        if (mNormalRecord == null || mStarRecord == null) {
            mNormalRecord = RecordConfig(PROFILE_WIDTH, PROFILE_HEIGHT).apply {
                setBitrate(BIT_RATE_IN_K_BIT)
                minBitrate = BIT_RATE_IN_K_BIT / MIN_RATIO
                frameRate = VIDEO_FPS
            }
            mStarRecord = mNormalRecord
        }
    }
}
