/*
 * Contract for reporting stream state changes and numeric error codes with messages.
 */
package com.velreren.live.push.listeners

import com.velreren.live.push.StreamState

interface StreamStateListener {

    /**
     * 推流状态变化通知
     */
    fun onStreamStateChange(state: StreamState)

    /**
     * 错误信息回调
     */
    fun onError(code: Int, message: String)
}
