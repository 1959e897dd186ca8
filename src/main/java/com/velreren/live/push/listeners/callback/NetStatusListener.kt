/*
 * Receives separate RTMP network-quality notifications for degraded states and recovery.
 */
package com.velreren.live.push.listeners.callback

/**
 * 网络变化状态
 */
interface NetStatusListener {
    fun onRtmpNetPoor2G()
    fun onRtmpNetPoor3G()
    fun onRtmpNetPoorOos()
    fun onRtmpNetPoorRecover()
}
