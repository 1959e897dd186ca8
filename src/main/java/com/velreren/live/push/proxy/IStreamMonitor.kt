package com.velreren.live.push.proxy

import com.velreren.live.push.impl.agora.AgoraRtcEventHandler
import com.velreren.live.push.impl.agora.AgoraRtcNetworkQualityListener
import com.velreren.live.push.impl.agora.AgoraRtcVolumeListener

/**
 * Registers and removes listeners for volume, RTC events and network quality.
 */
interface IStreamMonitor {

    /**
     * 获取发言者，发言者音量
     */
    fun addAudioVolumeListener(listener: AgoraRtcVolumeListener?)

    fun removeAudioVolumeListener( listener: AgoraRtcVolumeListener?)

    fun addEventListener(handler: AgoraRtcEventHandler?)

    /**
     * Undoes addEventListener for the same handler.
     */
    fun removeListener(handler: AgoraRtcEventHandler?)

    /**
     * 获取网络质量
     */
    fun addNetworkQualityListener(listener: AgoraRtcNetworkQualityListener?)

    fun removeNetworkQualityListener( listener: AgoraRtcNetworkQualityListener?)
}
