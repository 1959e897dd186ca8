/*
 * Samples the microphone as 8 kHz, 16-bit PCM every 200 ms while listeners are registered, and
 * turns each buffer into a decibel estimate that is delivered on the main thread. Registering a
 * listener starts an AudioRecord and an RxJava interval if none is running. Removing a listener
 * that leaves the shared list empty disposes the interval and releases the recorder. The list
 * holds each listener only once.
 */
package com.velreren.game.live.utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.log10

object MicRecordListener {
    private var isRecording: Boolean = false
    private var audioRecord: AudioRecord? = null
    private var recordDisposable: Disposable? = null
    /**
     * Computed once when the object is first used, and used both as the recorder's buffer size and
     * as the number of samples requested per tick.
     */
    private val minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT)
    private val mMicRecordVolumeListenerList: MutableList<MicRecordVolumeListener> by lazy {
        mutableListOf<MicRecordVolumeListener>()
    }

    interface MicRecordVolumeListener {
        fun onMicRecordVolume(volumeDb: Double)
    }

    private fun getMicRecordVolumeListenerList(): MutableList<MicRecordVolumeListener> {
        return mMicRecordVolumeListenerList
    }

    private fun removeListenerFromList(mMicRecordVolume: MicRecordVolumeListener) {
        getMicRecordVolumeListenerList().remove(mMicRecordVolume)
    }

    private fun startRecording() {
        isRecording = true
        audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                8000,
                AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize)
        // Each tick reads and converts one buffer in map, then observeOn moves the value to the
        // main thread, so listeners are always called there.
        recordDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
            .hide()
            .subscribeOn(Schedulers.io())
            .map { readVolumeDb(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dispatchVolume(it) }
    }

    // Estimates the volume in dB from the sum of the squared samples
    private fun readVolumeDb(it: Long): Double {
        audioRecord!!.startRecording()
        var numberOfShort = minBufferSize
        val shortValues = ShortArray(numberOfShort)
        // read returns how many shorts were actually filled, and that count, not the array length,
        // becomes the divisor below.
        numberOfShort = audioRecord!!.read(shortValues, 0, numberOfShort)

        var v: Long = 0
        for (i in shortValues) {
            // Short times Short is an Int in Kotlin, and even 32768 squared (1,073,741,824) fits,
            // so the square cannot overflow before widening to Long.
            v += (i * i).toLong()
        }
        // Mean power in dB: if 640 samples each equal 100, the sum is 6,400,000, the mean is
        // 10,000 and 10*log10 gives 40.
        val volumeDb = 10 * log10(v.toDouble() / numberOfShort.toLong())

        return volumeDb
    }

    private fun dispatchVolume(it: Double) {
        getMicRecordVolumeListenerList().forEach { listener ->
            listener.onMicRecordVolume(volumeDb = it)
        }
    }

    private fun stopRecording() {
        isRecording = false
        // Disposing before release stops further ticks from reading a recorder that is being torn
        // down.
        recordDisposable?.dispose()
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
    }

    fun addVolumeListener(mMicRecordVolume: MicRecordVolumeListener) {
        // The indexOf check keeps duplicates out, so a listener added twice is notified once and
        // removed by a single call.
        if (getMicRecordVolumeListenerList().indexOf(mMicRecordVolume)<0){
            getMicRecordVolumeListenerList().add(mMicRecordVolume)
        }
        if (!isRecording) {
            startRecording()
        }

    }
    fun removeVolumeListener(mMicRecordVolume: MicRecordVolumeListener) {
        removeListenerFromList(mMicRecordVolume)
        // Recording stops only once the last listener is gone.
        if (getMicRecordVolumeListenerList().isEmpty()) {
            stopRecording()
        }
    }


}
