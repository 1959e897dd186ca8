/*
 * Receives each refreshed bitrate and frame-rate pair, including the zeros sent on clearing.
 */
package com.velreren.live.push.listeners.callback

interface RecordStatisticsListener{
    fun onStatisticsRefreshed(bitrate: Long, frameRate: Long)
}
