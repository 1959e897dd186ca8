/*
 * Holds a MediaProjection for screen capture inside a foreground service. onCreate posts a
 * notification and enters the foreground first, and onStartCommand later reads the projection
 * result code and result intent from its extras and builds the projection from them. The
 * projection is created only once and stored on a single RecordBinder. Clients that bind get that
 * binder and read the projection through onMediaProjectionCreated, which returns null until a
 * start command has run.
 */
package com.velreren.live.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

/**
 *  屏幕录制。内部封装了拉起 MediaProjection 的Service。
 */
class RecordService : Service() {
    companion object {
        private val TAG = RecordService::class.java.simpleName

        /**
         * Intent extra keys that onStartCommand reads; the caller must put the projection result
         * code and result intent under them.
         */
        const val KEY_PROJECTION_CODE = "KEY_PROJECTION_CODE"
        const val KEY_PROJECTION_RESULT_INTENT = "KEY_PROJECTION_RESULT_INTENT"
    }

    interface MpCallback {
        fun onMediaProjectionCreated(): MediaProjection?
    }

    /**
     * Every bind returns this single binder. mp starts as null and is filled by onStartCommand.
     */
    class RecordBinder(val recordService: RecordService) : Binder(), MpCallback {
        var mp: MediaProjection? = null
        override fun onMediaProjectionCreated(): MediaProjection? {
            return mp
        }
    }

    private var mMediaProjectionManager: MediaProjectionManager? = null
    private var mMediaProjection: MediaProjection? = null
    private var binder = RecordBinder(this)

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // onCreate runs before onStartCommand, so the service is already in the foreground when
        // the projection is requested.
        startForeground()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        mMediaProjectionManager =
            getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        // 建立MediaProjection服务
        val projectionCode: Int = intent.getIntExtra(KEY_PROJECTION_CODE, 0)
        val projectionResultIntent: Intent? =
            intent.getParcelableExtra(KEY_PROJECTION_RESULT_INTENT)

        // Later start commands reuse the first projection and ignore any new code or result
        // intent.
        if (mMediaProjection == null) {
            mMediaProjection = mMediaProjectionManager!!
                .getMediaProjection(projectionCode, projectionResultIntent)
        }
        // If getMediaProjection returned null, for example for a rejected result code, the !!
        // throws a NullPointerException here.
        binder.mp = mMediaProjection!!
        return START_NOT_STICKY
    }


    /**
     * Returns the app's label for the notification title, or an empty string on any error.
     */
    private fun getApplicationName(): CharSequence {
        return try {
            val packageManager = application.packageManager
            val applicationInfo =
                packageManager.getApplicationInfo(packageName, 0)
            packageManager.getApplicationLabel(applicationInfo)
        } catch (e: Throwable) {
            ""
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        // Registering a channel again with the same id does not create a duplicate.
        val channel = NotificationChannel(
            "com.velreren.game.live.RecordService",
            "RecordService",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.importance = NotificationManager.IMPORTANCE_DEFAULT
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return "com.velreren.game.live.RecordService"
    }

    private fun startForeground() {
        // Below Android 8.0 the id stays empty, and the channel check further down is skipped.
        var CHANNEL_ID: String? = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = createNotificationChannel()
        }
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, CHANNEL_ID!!)
        builder.setContentTitle(getApplicationName())
            .setContentText("正在录制屏幕")
        val notification = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Returns without entering the foreground if the built notification has no channel.
            if (TextUtils.isEmpty(notification.channelId)) {
                Log.e(TAG, "error:$notification")
                return
            }
        }
        try {
            // Uses 32767 as the notification id. Failures are only printed, and the service
            // continues in the background.
            startForeground(Short.MAX_VALUE.toInt(), notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
