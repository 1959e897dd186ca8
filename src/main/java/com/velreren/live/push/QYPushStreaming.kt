package com.velreren.live.push

import android.content.Context
import android.widget.FrameLayout

import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.impl.agora.AgoraRtcEventHandler
import com.velreren.live.push.impl.agora.AgoraStreamConfig
import com.velreren.live.push.impl.agora.AgoraStreamingImpl

object QYPushStreaming {

    /**
     * Builds the streaming object without starting anything, in the form its callers use (the
     * camera and screen live screens, the watch-together room). The engine always publishes the
     * local stream; a screen recording captures the screen instead of the camera and takes no
     * beauty filter. Agora chooses its own codecs, so enableHardware, isAAC and enableVideo are
     * taken as given and change nothing; the engine enables video itself.
     */
    fun createAgoraRtcEngine(
        context: Context, appID: String,
        enableHardware: Boolean = true, flRootGlView: FrameLayout? = null, isAAC: Boolean = true,
        enableVideo: Boolean = true, agoraUid: Int? = null, rtcEventHandler: AgoraRtcEventHandler? = null,
        streamConfig: StreamConfig? = null, hasBeautyOperation: Boolean = true, audioProfile: Int = 4,
        isScreenRecord: Boolean = false
    ): ICameraStreaming =
        AgoraStreamingImpl(
            context,
            AgoraStreamConfig(
                appId = appID, optionUid = agoraUid, mLocalView = flRootGlView,
                needPublishStream = true, rtcEngineEventHandler = rtcEventHandler, config = streamConfig,
                isScreenCapture = isScreenRecord, hasBeauty = hasBeautyOperation, audioProfile = audioProfile
            )
        )
}
