package com.velreren.live.push.proxy

import com.velreren.live.push.impl.agora.AgoraRtcEventHandler
import com.velreren.live.push.impl.agora.AgoraRtcNetworkQualityListener
import com.velreren.live.push.impl.agora.AgoraRtcVolumeListener
import com.velreren.live.push.listeners.callback.NetStatusListener
import com.velreren.live.push.listeners.callback.PermissionStatusListener
import com.velreren.live.push.listeners.callback.RecordStatisticsListener
import com.velreren.live.push.listeners.callback.StreamStatusListener

/**
 * Registers and removes listeners for volume, RTC events and network quality (the RTC pushers),
 * and for net, permission and stream status and streaming quality (the RTMP pushers); each kind
 * of pusher leaves the other's calls doing nothing.
 */
interface IStreamMonitor {

    /**
     * 获取发言者，发言者音量
     */
    fun addAudioVolumeListener(listener: AgoraRtcVolumeListener?) {}

    fun removeAudioVolumeListener( listener: AgoraRtcVolumeListener?) {}

    fun addEventListener(handler: AgoraRtcEventHandler?) {}

    /**
     * Undoes addEventListener for the same handler.
     */
    fun removeListener(handler: AgoraRtcEventHandler?) {}

    /**
     * 获取网络质量
     */
    fun addNetworkQualityListener(listener: AgoraRtcNetworkQualityListener?) {}

    fun removeNetworkQualityListener( listener: AgoraRtcNetworkQualityListener?) {}

    fun addNetStatusListener(netStatusListener: NetStatusListener) {}

    fun removeNetStatusListener(netStatusListener: NetStatusListener) {}

    fun addPermissionStatusListener(listener: PermissionStatusListener?) {}

    fun removePermissionStatusListener(permissionStatusListener: PermissionStatusListener) {}

    fun addStreamStatusListener(listener: StreamStatusListener?) {}

    fun removeStreamStatusListener(streamStatusListener: StreamStatusListener) {}

    fun setStreamingQualityListener(listener: RecordStatisticsListener) {}

    fun removeStreamingQualityListener() {}
}
