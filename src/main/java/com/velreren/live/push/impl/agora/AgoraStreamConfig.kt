/*
 * Holds the settings for one Agora session as an immutable value: app id, optional uid, local
 * view, token, channel, publish and subscribe flags, event handler, beauty and screen-capture
 * flags, and audio codes.
 */
package com.velreren.live.push.impl.agora

import android.widget.FrameLayout
import com.velreren.live.push.config.StreamConfig

data class AgoraStreamConfig(

    val appId: String, val optionUid: Int? = null,
    val mLocalView: FrameLayout? = null,
    val autoSubscribeMode: Boolean = true,
    val needPublishStream: Boolean = false,
    val token: String? = null,
    val channelName: String? = null,
    val rtcEngineEventHandler: AgoraRtcEventHandler?=null,
    val config: StreamConfig? = null,
    val isScreenCapture: Boolean = false,
    val hasBeauty: Boolean = true,
    val audioScenario: Int = 3,
    val audioProfile: Int = 4
)
