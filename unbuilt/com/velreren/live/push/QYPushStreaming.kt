package com.velreren.live.push

import android.content.Context
import android.widget.FrameLayout

import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.impl.agora.AgoraRtcEventHandler
import com.velreren.live.push.impl.agora.AgoraStreamConfig
import com.velreren.live.push.impl.agora.AgoraStreamingImpl

object QYPushStreaming {

    /**
     * Builds the streaming object without starting anything; argument order differs from
     * AgoraStreamConfig, which takes uid and the preview container before previewAfterJoined.
     * Defaults preview after joining, no mirroring, hardware decoding on, stream profile 3 and
     * audio scenario 4; a null uid, channel name or token is passed through unchanged.
     */
    fun createAgoraRtcEngine(
        mContext: Context, appId: String,
        previewAfterJoined: Boolean = true, previewContainerFrameLayout: FrameLayout? = null, isMirror: Boolean = false,
        optionalChannelName: String? = null, optionalToken: String? = null, uid: Int? = null,
        eventHandler: AgoraRtcEventHandler? = null, config: StreamConfig? = null,
        isDefaultAudioRoutToSpeakerPhone: Boolean = false, enableHWDecoder: Boolean = true,
        videoEnableStreamProfile: Int = 3, audioEnableScenario: Int = 4
    ): ICameraStreaming =
        AgoraStreamingImpl(
            mContext,
            AgoraStreamConfig(
                appId, uid, previewContainerFrameLayout,
                previewAfterJoined, isMirror, optionalChannelName, optionalToken,
                eventHandler, config, isDefaultAudioRoutToSpeakerPhone,
                enableHWDecoder, videoEnableStreamProfile, audioEnableScenario
            )
        )
}
