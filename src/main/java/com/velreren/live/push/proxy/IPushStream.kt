package com.velreren.live.push.proxy

import com.velreren.live.push.config.StreamConfig

/**
 * A stream pusher: the RTC (Agora) pushers take every call; an RTMP pusher has no channel, local
 * preview toggle, image source or token, and an RTC pusher no RTMP address, so each kind's calls do
 * nothing on the other by default.
 */
interface IPushStream {
    /**
     * 开启本地预览
     */
    fun startLocalPreview() {}

    /**
     * 关闭本地预览
     */
    fun closeLocalPreview() {}

    /**
     * 开关屏幕流
     */
    fun enableVideoImageSource(enable: Boolean, config: String): Int = -1

    /**
     * 主动断开频道
     */
    fun leaveChannel(): Int = 0

    /**
     * 渲染视图停止渲染
     */
    fun pauseStream()

    /**
     * 渲染视图开始渲染
     */
    fun resumeStream()

    /**
     * 销毁
     */
    fun destroy()

    /**
     * 设置录制数据
     */
    fun setRecordConfig( config: StreamConfig)

    fun info2Recorder( jsonKey: String, jsonValues: String)

    /**
     * Starts pushing to url, with backUrl as a second address; position is passed as given.
     */
    fun startStream( url: String, backUrl: String, position: Int) {}

    /**
     * The RTMP form: pushes to streamUrl with config, reconnecting up to maxReconnectCnt times.
     */
    fun startStream(streamUrl: String, config: StreamConfig?, maxReconnectCnt: Int) {}

    fun stopStream()

    /**
     * Tells whether a push started by startStream is still active.
     */
    fun isStreamStarted(): Boolean

    /**
     * 续期token
     */
    fun renewToken(token: String) {}
}
