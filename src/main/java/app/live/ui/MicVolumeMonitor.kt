/*
 * Samples the microphone every 200 ms while at least one listener is registered, and reports a
 * decibel-style loudness value to the listeners on the main thread. Adding the first listener
 * creates an AudioRecord and starts an Rx interval on the io scheduler. Removing the last listener
 * disposes the interval and releases the recorder. The recording flag and the listener list are
 * the state these paths share.
 */
package app.live.ui

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.log10

/**
 * 麦克风的振动强度获取器
 */
object MicVolumeMonitor {
    private const val SAMPLE_RATE_IN_HZ = 8000
    /**
     * The minimum buffer size for 8 kHz 16-bit PCM, computed once; it also sets the length of each
     * sample array in shorts.
     */
    private val bufferSize =
        AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT)
    private var audioRecord: AudioRecord? = null
    private val listeners by lazy { mutableListOf<VolumeListener>() }
    private var disposable: Disposable? = null
    private var recording: Boolean = false

    interface VolumeListener {
        fun onMicRecordVolume(volume: Double)
    }

    fun addListener(mMicRecordVolume: VolumeListener) {
        // Duplicates are skipped, so a listener is notified once per tick; recording starts only
        // if it is not already running.
        if (listeners.indexOf(mMicRecordVolume) < 0) {
            listeners.add(mMicRecordVolume)
        }
        if (!recording) {
            startRecording()
        }
    }

    fun removeListener(mMicRecordVolume: VolumeListener) {
        listeners.remove(mMicRecordVolume)
        if (listeners.isEmpty()) {
            stopRecording()
        }
    }

    private fun startRecording() {
        recording = true
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize
        )
        // onBackpressureDrop discards ticks while a read is still in progress, so slow reads do
        // not queue up.
        disposable = Flowable.interval(200, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .map {
                audioRecord!!.startRecording()
                var sum = 0L
                val audiodata = ShortArray(bufferSize)
                val length = audioRecord!!.read(audiodata, 0, bufferSize)
                // Sums the squares of the samples; a mean square of 100 gives 10 * log10(100) =
                // 20.
                for (d in audiodata) {
                    sum += d * d
                }
                // 10 * log10(平方和 / 读取的长度)
                10 * log10(sum / length.toDouble())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                listeners.forEach { l -> l.onMicRecordVolume(it) }
            }
    }

    private fun stopRecording() {
        recording = false
        run {
            disposable?.dispose()
        }
        run {
            audioRecord?.let {
                it.stop()
                it.release()
            }
            audioRecord = null
        }
    }
}
