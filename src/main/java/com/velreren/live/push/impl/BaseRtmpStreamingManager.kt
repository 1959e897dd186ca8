/*
 * Base for the streaming managers. It owns one RecorderListener hub and one RecordStatistics
 * object, and sends every listener add, remove and quality-listener call to them. Subclasses
 * supply initDefault. bind2Listener hooks the inherited reconnect strategy into the same hub the
 * app's listeners use. destroy tears down the base first, then the hub, then the statistics.
 */
package com.velreren.live.push.impl

import com.velreren.live.push.listeners.RecorderListener
import com.velreren.live.push.listeners.callback.NetStatusListener
import com.velreren.live.push.listeners.callback.PermissionStatusListener
import com.velreren.live.push.listeners.callback.ReconnectStrategy
import com.velreren.live.push.listeners.callback.RecordStatisticsListener
import com.velreren.live.push.listeners.callback.StreamStatusListener
import com.velreren.live.push.statistics.RecordStatistics

abstract class BaseRtmpStreamingManager : BaseManager() {
    private var streamStatistics = RecordStatistics()
    protected val recorderListener = RecorderListener()

    protected abstract fun initDefault()

    override fun addNetStatusListener(netStatusListener: NetStatusListener) {
        recorderListener.addNetStatusListener(netStatusListener)
    }

    override fun addPermissionStatusListener(listener: PermissionStatusListener?) {
        // A null listener is dropped without error, while the net-status add accepts only a
        // non-null listener.
        listener?.let { recorderListener.addPermissionStatusListener(it) }
    }

    override fun addStreamStatusListener(listener: StreamStatusListener?) {
        listener?.let { recorderListener.addStreamStatusListener(it) }
    }

    override fun bind2Listener() {
        // The !! throws NullPointerException if no strategy was set before binding; once
        // registered as a stream status listener, the strategy receives the same stream events as
        // the app's listeners.
        val reconnectStrategy: ReconnectStrategy = strategy!!
        recorderListener.addStreamStatusListener(reconnectStrategy)
    }

    override fun destroy() {
        super.destroy()
        recorderListener.destroy()
        streamStatistics.destroy()
    }

    override fun removeNetStatusListener(netStatusListener: NetStatusListener) {
        recorderListener.removeNetStatusListener(netStatusListener)
    }

    override fun removePermissionStatusListener(permissionStatusListener: PermissionStatusListener) {
        recorderListener.removePermissionStatusListener(permissionStatusListener)
    }

    override fun removeStreamStatusListener(streamStatusListener: StreamStatusListener) {
        recorderListener.removeStreamStatusListener(streamStatusListener)
    }

    /**
     * 移除监听上报的数据回调
     */
    override fun removeStreamingQualityListener() {
        // This is the same statistics object that destroy clears, so removing the quality listener
        // goes through its destroy.
        streamStatistics.destroy()
    }

    override fun setStreamingQualityListener(listener: RecordStatisticsListener) {
        streamStatistics.setListener(listener)
    }
}
