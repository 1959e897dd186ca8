/*
 * Turns stream failure events into delayed retries, run through its Callback on one shared Timer.
 * A failed start, an error with the flag set, or a connect failure whose code is not a listed
 * invalid-URL code calls startReconnect. The first attempt of a round waits an extra 2 s.
 * onStreamStarted resets the count, and after three attempts onReconnectFailed is reported
 * instead. Once destroy cancels the Timer, no further attempt can be scheduled.
 */
package com.velreren.live.push.listeners.callback

import android.util.Log
import com.velreren.live.push.config.RecordConstants
import java.util.Timer
import java.util.TimerTask

class ReconnectStrategy(var callback: Callback) : StreamStatusListener {

    private val MAX_RECONNECT_COUNT = 3
    private var mReconnectCount = 0
    private var mReconnecting = false

    /**
     * Delay for each attempt, indexed by the count before it is incremented: the first waits 1 s,
     * the second 6 s and the third 15 s. With the 2 s lead-in, the first attempt fires about 3 s
     * after the failure.
     */
    private val RECONNECT_DURATIONS = intArrayOf(1, 6, 15) // second
    private val RECONNECT_FREQUENCIES_TIMES = 10
    private val RECONNECT_FREQUENCIES_INTERVAL = 60 * 1000 // 1 minute, in millisecond

    private val mReconnectTimer = Timer()

    private val mReconnectEvents = mutableListOf<ReconnectEvent>()

    private class ReconnectEvent {
        val timestamp = System.currentTimeMillis()
    }

    interface Callback {
        fun onStartRecord(reconnectCount: Int)
        fun onNetworkNotSupport()
        fun onRtmpUrlInvalid(needNewUrl: Boolean)
        fun onReconnectFailed()
    }

    /**
     * Keeps a sliding window of at most ten round-start timestamps. At the tenth it compares
     * against the oldest: starts at 0, 5, … 45 s give 45 000 ms < 60 000, so the window is cleared
     * and true returned; otherwise the oldest entry is dropped.
     */
    private fun checkTooFrequent(): Boolean {
        val thisReconnectEvent = ReconnectEvent()
        mReconnectEvents.add(thisReconnectEvent)
        if (mReconnectEvents.size < RECONNECT_FREQUENCIES_TIMES) {
            return false
        }
        val first = mReconnectEvents[0]
        if (thisReconnectEvent.timestamp - first.timestamp < RECONNECT_FREQUENCIES_INTERVAL) {
            Log.i("RecorderListener", "connect too frequently")
            mReconnectEvents.clear()
            return true
        }
        mReconnectEvents.removeAt(0)
        return false
    }

    private fun reconnect() {
        if (!mReconnecting) {
            mReconnecting = true
        }
        // At count 3 no delay index remains, so the round ends with onReconnectFailed, and the
        // count stays 3 until onStreamStarted resets it.
        if (mReconnectCount >= MAX_RECONNECT_COUNT) {
            Log.i("RecorderListener", "has reached max reconnect times")
            mReconnecting = false
            callback.onReconnectFailed()
            return
        }
        mReconnectTimer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // The increment happens before the call, so the count advances even if
                    // onStartRecord throws; catching the exception keeps the Timer thread alive
                    // for later tasks.
                    callback.onStartRecord(++mReconnectCount)
                } catch (e: Exception) {
                    Log.e("RecorderListener", "reconnect exception occurred & been caught")
                }
                Log.i("RecorderListener", "reconnect: $mReconnectCount")
            }
        }, RECONNECT_DURATIONS[mReconnectCount] * 1000L)
    }

    private fun startReconnect() {
        if (mReconnectCount == 0) {
            // check frequency
            if (checkTooFrequent()) {
                callback.onNetworkNotSupport()
            }
            mReconnectTimer.schedule(object : TimerTask() {
                override fun run() {
                    Log.i("RecorderListener", "startReconnect start")
                    reconnect()
                }
            }, 2000)
        } else {
            reconnect()
        }
    }

    fun destroy() {
        mReconnectTimer.cancel()
        mReconnectEvents.clear()
    }

    override fun onStreamStarted(reason: String?) {
        mReconnectCount = 0
        if (mReconnecting) {
            mReconnecting = false
        }
    }

    override fun onStreamStartFailed(code: String, errorMsg: String) {
        startReconnect()
    }

    override fun onStreamConnected(){

    }

    override fun onStreamDisconnected(){

    }

    override fun onCameraClosed(){

    }

    override fun onStreamReleased(){

    }

    override fun onError(code: String, errorMsg: String, useS2: Boolean) {
        if (useS2) {
            startReconnect()
        }
    }

    override fun onStreamConnectFailed(code: String, errorMsg: String) {
        // Listed invalid-URL codes start no retry; the callback is asked for a new URL.
        if (RecordConstants.ERROR_CODE_RMTP_URL_INVALIDS.contains(code)) {
            // 此处推流失败是不会进行重连的
            if (mReconnecting)
                mReconnecting = false
            callback.onRtmpUrlInvalid(true)
        } else {
            startReconnect()
        }

    }

}
