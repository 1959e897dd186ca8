package com.velreren.live.push.ui.screen

import android.app.Activity
import android.content.Context
import com.velreren.data.result.broadcast.RecordConfig
import com.velreren.live.push.ICameraStreaming
import com.velreren.live.push.impl.agora.AgoraRtcNetworkQualityListener
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.RecordOrientation
import java.io.File

/**
 * State of the running screen-recording live, shared by the screen live pages, the floating
 * window and the main page: ids of the live, the stream and the recording flag.
 */
object ScreenRecordManager {

    private const val PROFILE_LONG_SIDE = 1280
    private const val PROFILE_SHORT_SIDE = 720
    private const val BIT_RATE_IN_K_BIT = 1200
    private const val MIN_RATIO = 3
    private const val VIDEO_FPS = 20

    var chatId: Long = 0
    var liveStudioId: Long = 0
    var liveTrackId: Long = 0
    var createMode = CreateMode.PGC

    /** True from the start of the stream until it stops. */
    var isRecording = false

    var screenRecord: ICameraStreaming? = null

    /** The floating window that the screen live shows over other apps. */
    var recordFloatingWindow: RecordFloatingWindow? = null

    private var recordOrientation = RecordOrientation.HORIZONTAL
    private var mHasPromptWifi = false

    fun hasPromptWifi(): Boolean = mHasPromptWifi

    fun setHasPromptWifi(hasPromptWifi: Boolean) {
        mHasPromptWifi = hasPromptWifi
    }

    fun setRecordOrientation(orientation: RecordOrientation) {
        recordOrientation = orientation
    }

    fun setMute(mute: Boolean) {
        screenRecord?.setMute(mute)
    }

    fun addNetworkQualityListener(listener: AgoraRtcNetworkQualityListener) {
        screenRecord?.removeNetworkQualityListener(listener)
        screenRecord?.addNetworkQualityListener(listener)
    }

    /**
     * Privacy mode pushes the still image that the screen live copied to external storage
     * (pu_bg_privacy_mode.png, or its _land twin when recording landscape) instead of the screen.
     */
    fun setPrivacyMode(context: Context, on: Boolean) {
        val name = if (recordOrientation == RecordOrientation.VERTICAL) "pu_bg_privacy_mode.png" else "pu_bg_privacy_mode_land.png"
        val path = context.getExternalFilesDir(null)?.absolutePath + File.separator + name
        screenRecord?.privacyModeOn(on, path)
    }

    /** The server's config when given, else a 720p one in the recording's orientation. */
    fun getScreenRecordConfig(config: RecordConfig?): RecordConfig {
        if (config != null) return config
        val vertical = recordOrientation == RecordOrientation.VERTICAL
        return RecordConfig().apply {
            width = if (vertical) PROFILE_SHORT_SIDE else PROFILE_LONG_SIDE
            height = if (vertical) PROFILE_LONG_SIDE else PROFILE_SHORT_SIDE
            bitrate = BIT_RATE_IN_K_BIT
            minBitrate = BIT_RATE_IN_K_BIT / MIN_RATIO
            frameRate = VIDEO_FPS
        }
    }

    /** Stops a running screen live, e.g. when the session expired, and drops its state. */
    fun stopRecord(activity: Activity) {
        if (isRecording) {
            screenRecord?.stopStream()
            screenRecord?.leaveChannel()
        }
        destroy()
    }

    /** Resets the per-live state. */
    fun destroy() {
        isRecording = false
        screenRecord = null
        mHasPromptWifi = false
        createMode = CreateMode.PGC
    }
}
