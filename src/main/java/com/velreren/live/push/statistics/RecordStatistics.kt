/*
 * Samples PublishManager's cumulative output-bit and video-frame counters once per second and
 * turns each difference from the previous sample into a bitrate and a frame rate. start sets the
 * baselines and subscribes an RxJava interval, and each tick reports the result to the listener.
 * destroy disposes the subscription and drops the listener.
 */
package com.velreren.live.push.statistics

import android.util.Log
import com.velreren.stream.PublishManager
import com.velreren.live.push.listeners.callback.RecordStatisticsListener
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class RecordStatistics : IRecordStatistics {

    companion object {
        private const val TAG = "RecordStatistics"
        /**
         * Sampling period in seconds; at 1, dividing a counter difference by it leaves the
         * difference unchanged.
         */
        private const val statisticsInterval : Long = 1 //秒
    }
    
    private var disposable: Disposable? = null
    private var started = false

    private var bitrate: Long = 0
    override fun getBitRate(): Long {
        return bitrate
    }

    private var frameRate : Long = 0
    override fun getFrameRate(): Long {
        return frameRate
    }

    private var lastOutBits: Long? = 0
    private var lastVideoFrames : Long? = 0

    private var listener : RecordStatisticsListener? = null

    /**
     * Sampling begins at construction, before any listener can be set, so the first clear notifies
     * nobody.
     */
    init{
        start()
    }

    /**
     * 记录之前出的流量和帧数，与当前结果做差，得到速率，计算公式：速率 = （当前值 - 之前值） / 采样时间
     * 不用记录时间的差值，时间差值现在是一秒，不用再额外除
     */
    private fun getFrameRateAndBitRate(){
        // While not streaming, or while paused, each tick zeroes the rates and baselines and
        // reports zeros.
        if(!PublishManager.getInstance().isStreaming() || PublishManager.getInstance().isPaused()){//没有在推流，则清零
            clear()
            return
        }
        val curOutboys = PublishManager.getInstance().getOutBits()
        val curVideoFrames = PublishManager.getInstance().getVideoFrames()
        // Example: a previous value of 1 000 000 bits and a current one of 1 250 000 give 250 000
        // bits per second.
        bitrate = (curOutboys - lastOutBits!!) / statisticsInterval
        frameRate = (curVideoFrames - lastVideoFrames!!) / statisticsInterval
        lastOutBits = curOutboys
        lastVideoFrames = curVideoFrames
        Log.v(RecordStatistics.TAG, "bit rate: $bitrate, frame rate: $frameRate")

        listener?.onStatisticsRefreshed(bitrate, frameRate)
    }

    fun clear(){
        bitrate = 0
        frameRate = 0
        lastOutBits = 0
        lastVideoFrames = 0

        listener?.onStatisticsRefreshed(bitrate, frameRate)
    }

    override fun destroy() {
        clear()
        started = false
        disposable?.dispose()
        disposable = null
        listener = null
    }

    override fun getRecordStatusThresholds(): RecordStatusThresholds {
        return RecordStatusThresholds(2000)
    }

    override fun isStarted(): Boolean{
        return started
    }

    override fun setListener(listener: RecordStatisticsListener) {
        this.listener = listener
    }

    override fun start() {
        // Repeated calls are ignored while started; after destroy clears the flag, start sets new
        // baselines and subscribes again.
        if(started){
            return
        }
        started = true
        clear()
        lastOutBits = PublishManager.getInstance().getOutBits()
        lastVideoFrames = PublishManager.getInstance().getVideoFrames()
        // Interval ticks arrive on RxJava's computation scheduler and are moved to the Android
        // main thread, so sampling and listener calls run there.
        disposable = Observable.interval(statisticsInterval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long>{
                    override fun accept(t: Long) {
                        getFrameRateAndBitRate()
                    }

                })
    }
}
