/*
 * Defines a streaming statistics sampler: starting and destroying it, reading the latest rates and
 * thresholds, and attaching a single listener.
 */
package com.velreren.live.push.statistics

import com.velreren.live.push.listeners.callback.RecordStatisticsListener

interface IRecordStatistics{
    fun destroy()

    fun getBitRate(): Long

    fun getFrameRate(): Long

    fun getRecordStatusThresholds(): RecordStatusThresholds

    fun start()

    fun isStarted(): Boolean

    fun setListener(listener : RecordStatisticsListener)
}
