/*
 * Drives screen-capture RTMP streaming. Construction binds to and starts RecordService with the
 * media projection result. Only when the service connects are the display, the push stream and
 * ScreenOperate built, and then IRecordInitCallback.onRecordPrepared tells the caller it can
 * stream. Until then screenDisplay and screenOperate are null, so the mute and private-image calls
 * do nothing. startStream stops any running publish before delegating to the base manager.
 * stopStream stops the service, the publish and the base stream, in that order.
 */
package com.velreren.live.push.impl.qy

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.IBinder
import toast.ToastHelper as ToastUtils
import com.velreren.stream.PublishManager
import com.velreren.stream.ScreenDisplay
import com.velreren.stream.ScreenDisplayFactory
import com.velreren.live.push.IScreenStreaming
import com.velreren.live.push.R
import com.velreren.live.push.RecordService
import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.impl.BaseRtmpStreamingManager

class ScreenRtmpStreamingImpl(
    private val context: Context,
    code: Int,
    data: Intent,
    callback: IRecordInitCallback
) : BaseRtmpStreamingManager(), IScreenStreaming {

    private var recordBinder: RecordService? = null
    private var screenDisplay: ScreenDisplay? = null
    private var screenOperate: ScreenOperate? = null
    private var initCallback: IRecordInitCallback? = null
    /**
     * Set when the service is started; stopStream returns early while it is false.
     */
    private var mIsRecording: Boolean = false

    // Declared before init: startRecordService binds with this connection.
    private val mConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {

        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The binder must implement both RecordService.RecordBinder and MpCallback; any other
            // binder throws ClassCastException.
            recordBinder = (binder as RecordService.RecordBinder).recordService
            val mediaProjection =
                    (binder as RecordService.MpCallback).onMediaProjectionCreated()
            // A null projection only shows a toast, and setup continues with null passed to the
            // factory.
            if (mediaProjection == null) {
                ToastUtils.show(context, R.string.pu_screen_media_projection_error)
            }
            screenDisplay = ScreenDisplayFactory.create(context, mediaProjection)
            // Assigns the inherited pushService used by the base manager.
            pushService = QYScreenPushStream(context, screenDisplay!!)
            screenOperate = ScreenOperate(screenDisplay!!)
            initDefault()
            // Fires only after the display, push stream and operate wrapper exist.
            initCallback?.onRecordPrepared()
        }

    }

    init {
        // Stored before binding so that onServiceConnected can find it.
        initCallback = callback
        startRecordService(code, data)
    }

    /**
     * context must be an Activity or the cast throws. The extras are added after the bind call, so
     * the projection code and result intent reach the service through the start call.
     */
    private fun startRecordService(code: Int, data: Intent) {
        mIsRecording = true
        val startIntent = Intent(context, RecordService::class.java)
        (context as Activity).bindService(startIntent, mConnection, Context.BIND_AUTO_CREATE)
        startIntent.putExtra("KEY_PROJECTION_CODE", code)
        startIntent.putExtra("KEY_PROJECTION_RESULT_INTENT", data)
        // From Android Q on, the service is started as a foreground service; earlier versions use
        // a plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.startForegroundService(startIntent)
        } else {
            context.startService(startIntent)
        }
    }

    private fun stopRecord(): Boolean {
        // Stops the display only if the shared publisher reports a running stream, and returns
        // whether a stop was issued.
        return if (PublishManager.getInstance().isStarted) {
            screenDisplay?.stopStream()
            true
        } else {
            false
        }
    }

    override fun setMute(isMute: Boolean) {
        screenOperate?.setMute(isMute)
    }

    override fun setPrivateModeImage(bitmap: Bitmap?, rect: Rect?) {
        screenOperate?.setPrivateModeImage(bitmap, rect)
    }

    override fun startStream(streamUrl: String, config: StreamConfig?, maxReconnectCnt: Int) {
        // Ends any publish in progress, so calling this again restarts streaming with the new URL
        // and config.
        stopRecord()
        super<BaseRtmpStreamingManager>.startStream(streamUrl, config, maxReconnectCnt)
    }

    override fun stopStream() {
        if (!mIsRecording) {
            return
        }
        // The service is stopped before the publish and the base stream are stopped.
        val stopIntent = Intent(context, RecordService::class.java)
        context.stopService(stopIntent)
        stopRecord()
        super.stopStream()
    }

    override fun initDefault() {
    }

    interface IRecordInitCallback {
        fun onRecordPrepared()
    }

    interface ReconnectListener {
        fun onReconnectFailed()

        fun onRtmpUrlInvalid()
    }

}
