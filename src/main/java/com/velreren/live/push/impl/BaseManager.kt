/*
 * Forwards each IPushStream call to a pushService delegate that subclasses assign. While
 * pushService is unassigned, the calls do nothing and isStreamStarted returns false. The class
 * also implements IStreamMonitor and holds the shared StreamConfig and an optional reconnect
 * strategy. Construction runs createRtcStreamListener first, so subclass setup starts there.
 */
package com.velreren.live.push.impl

import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.listeners.callback.ReconnectStrategy
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.proxy.IPushStream
import com.velreren.live.push.proxy.IStreamMonitor

/**
 * @description 视频推流相关的管理类 <p>
 */
abstract class BaseManager : IPushStream, IStreamMonitor {

    /**
     * 视频推流的相关配置
     */
    protected lateinit var streamConfig: StreamConfig


    /**
     * rtc 推流实现类
     */
    lateinit var pushService: IPushStream

    /**
     * The RTMP managers' reconnect strategy, which bind2Listener hooks to the stream's status.
     */
    var strategy: ReconnectStrategy? = null

    /**
     * This runs inside BaseManager's constructor, before subclass property initializers. An
     * override of createRtcStreamListener therefore sees its own class's fields still at their
     * default values.
     */
    init {
        createRtcStreamListener()
    }

    /**
     * The RTC managers build their event handler here; the RTMP managers have none.
     */
    open fun createRtcStreamListener() {}

    /**
     * The RTMP managers register their listeners here; the RTC managers have none.
     */
    open fun bind2Listener() {}

    override fun startStream(token: String, channelName: String, optionUid: Int) {
        LogUtils.i("BaseManager", "startStream >>> token:$token, channelName:$channelName, optionUid:$optionUid")
        // The isInitialized guard stops a call made before pushService is assigned from throwing
        // UninitializedPropertyAccessException. Such a call is dropped without notice.
        if (::pushService.isInitialized) {
            pushService.startStream(token, channelName, optionUid)
        }
    }

    override fun startStream(streamUrl: String, config: StreamConfig?, maxReconnectCnt: Int) {
        if (::pushService.isInitialized) {
            pushService.startStream(streamUrl, config, maxReconnectCnt)
        }
    }

    override fun isStreamStarted(): Boolean {
        // Reports false until pushService is assigned, even if a start was requested earlier.
        return if (::pushService.isInitialized) {
            pushService.isStreamStarted()
        } else {
            false
        }
    }

    override fun setRecordConfig(config: StreamConfig) {
        if (::pushService.isInitialized) {
            pushService.setRecordConfig(config)
        }
    }

    override fun pauseStream() {
        if (::pushService.isInitialized) {
            pushService.pauseStream()
        }
    }

    override fun resumeStream() {
        if (::pushService.isInitialized) {
            pushService.resumeStream()
        }
    }

    override fun stopStream() {
        if (::pushService.isInitialized) {
            pushService.stopStream()
        }
    }

    override fun destroy() {
        if (::pushService.isInitialized) {
            pushService.destroy()
        }
    }

    override fun info2Recorder(tag: String, message: String) {
        // Same guard: messages sent before pushService exists are discarded, not buffered.
        if (::pushService.isInitialized) {
            pushService.info2Recorder(tag, message)
        }
    }

}
