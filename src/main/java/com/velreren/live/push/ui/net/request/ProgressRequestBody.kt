/*
 * Wraps another RequestBody so the bytes it writes pass through a counting sink. On each write,
 * the listener gets the cumulative percent of contentLength() and the latest speed estimate.
 * Length and type come straight from the delegate.
 */
package com.velreren.live.push.ui.net.request

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink
import java.io.IOException

class ProgressRequestBody(delegate: RequestBody, listener: Listener) :
    RequestBody() {
    lateinit var mCountingSink: CountingSink
    var mDelegate: RequestBody = delegate
    var mListener: Listener? = listener

    interface Listener {
        fun onProgress(progress: Int, speed: Float)
    }

    override fun contentLength(): Long {
        return try {
            mDelegate.contentLength()
        } catch (e: IOException) {
            e.printStackTrace()
            -1
        }

    }

    override fun contentType(): MediaType? {
        return mDelegate.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // A fresh CountingSink is made on every writeTo, so its counters restart if the body is
        // written again.
        mCountingSink = CountingSink(sink)
        val bufferedSink = Okio.buffer(mCountingSink)
        mDelegate.writeTo(bufferedSink)
        // 必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush()
    }

    inner class CountingSink constructor(delegate: Sink) :
        ForwardingSink(delegate) {
        private var bytesWritten: Long = 0
        private var intervalStartTime: Long = 0
        private var speed = 0f

        private var byteIncrement: Long = 0


        init {
            intervalStartTime = System.currentTimeMillis()
            byteIncrement = 0
        }

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)

            val interval = System.currentTimeMillis() - intervalStartTime
            bytesWritten += byteCount

            // Speed is recomputed only after more than 300 ms. For example, 307200 bytes
            // accumulated over 400 ms gives 307200 / (1024 × 400) = 0.75 KB/ms. Until the next
            // recompute, the last speed is reported again while byteIncrement keeps growing.
            if (interval > 300) {
                // 单位为 KB/ms
                speed = byteIncrement / (1024f * interval)


                intervalStartTime = System.currentTimeMillis()
                byteIncrement = 0

            } else {
                byteIncrement += byteCount
            }

            // The percent is truncated: 512 of 2048 bytes gives 25.
            mListener?.onProgress((bytesWritten * 100f / contentLength()).toInt(), speed)

        }
    }
}
