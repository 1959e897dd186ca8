/*
 * Runs as a foreground service that posts an ongoing notification, declaring camera and microphone
 * types, when it is created on Android 8.0 or later. It does no work when started and cannot be
 * bound, since onBind returns null. Its lifecycle callbacks only log, and onDestroy removes the
 * foreground notification. The notification channel is created just before the notification is
 * built, because on Android 8.0 and later a notification must name an existing channel.
 */
package com.velreren.game.live.watchtogether

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.velreren.live.push.log.LogUtils

/**
 * 前台服务，显示常驻通知
 */
class AgoraRecordService : Service() {
    private val tag = AgoraRecordService::class.java.simpleName
    override fun onCreate() {
        super.onCreate()
        LogUtils.i(tag, "onCreate")
        // Below Android 8.0 no notification is posted and the service never enters the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotification()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        LogUtils.i(tag, "onBind")
        return null
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.i(tag, "onUnbind")
        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        LogUtils.i(tag, "onStartCommand")
        // If the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i(tag, "onDestroy stopForeground")
        // Passing true also removes the notification posted in showNotification.
        stopForeground(true)
    }

    private fun showNotification() {
        // Returns the same id the channel was registered under, so the builder refers to a channel
        // that now exists.
        val CHANNEL_ID = createNotificationChannel2()
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
        builder.setContentTitle(getApplicationName())
            .setWhen(0)
            // small icon drawable resource id
            .setSmallIcon(2131231270)
            .setContentText("正在直播中")
        val notification = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification without a channel cannot be posted on Android 8.0 and later, so the
            // method logs and returns without calling startForeground.
            if (TextUtils.isEmpty(notification.channelId)) {
                LogUtils.e(tag, "build notification error:$notification")
                return
            }
        }
        // If promotion to the foreground throws, the error is logged and the service keeps running
        // without a notification.
        try {
            startForeground(
                36863,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            )
        } catch (e: Exception) {
            LogUtils.e(tag, "startForeground error:", e)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel2(): String {
        LogUtils.i(tag, "createNotificationChannel")
        val channel =
            NotificationChannel(
                "com.velreren.game.live.watchtogether.WatchTogetherRecordService",
                "WatchTogetherRecordService",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        channel.importance = NotificationManager.IMPORTANCE_DEFAULT
        // On a secure lock screen the notification's content is hidden.
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return "com.velreren.game.live.watchtogether.WatchTogetherRecordService"
    }

    /**
     * Returns the app's label from the package manager, or an empty string if anything throws.
     */
    private fun getApplicationName(): CharSequence {
        return try {
            val packageManager = application.packageManager
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            packageManager.getApplicationLabel(applicationInfo)
        } catch (e: Throwable) {
            ""
        }
    }
}
