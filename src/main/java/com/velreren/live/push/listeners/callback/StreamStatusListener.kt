/*
 * Lists the stream lifecycle events a publisher reports; ReconnectStrategy reacts only to start,
 * start failure, connect failure and flagged errors.
 */
package com.velreren.live.push.listeners.callback

/**
 * 录像状态
 */
interface StreamStatusListener {
    fun onStreamStarted(reason: String? = null)
    fun onStreamStartFailed(code: String, errorMsg: String)
    fun onStreamConnected()
    fun onStreamConnectFailed(code: String,errorMsg: String)
    fun onStreamDisconnected()

    fun onCameraClosed()

    fun onStreamReleased()

    fun onError(code: String, error: String, useReconnect: Boolean)
}
