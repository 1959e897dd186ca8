/*
 * Foreground service that keeps the app's live stream running by showing an ongoing notification.
 * Each start command creates the notification channel, builds the notification and promotes the
 * service to the foreground. From Android 11, camera and microphone foreground types are declared.
 * Binding is not supported, and destroying the service removes the notification.
 */
package com.velreren.live.push.impl.agora

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.velreren.live.push.R
import com.velreren.live.push.log.LogUtils

class AgoraRecordService : Service() {

    private val TAG = AgoraRecordService::class.java.simpleName

    private fun createNotificationChannel() {
        LogUtils.i(TAG, "createNotificationChannel")
        // This channel id must match the one given to the notification builder below. Creating a
        // channel whose id already exists does not add a second channel.
        val channel = NotificationChannel(
            "com.velreren.game.live.RecordService",
            "RecordService",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.importance = NotificationManager.IMPORTANCE_DEFAULT
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    /**
     * Returns the app's label for the notification title. Any failure in the lookup yields empty
     * text, so the notification is still built.
     */
    private fun getApplicationName(): CharSequence {
        return try {
            val context = application
            val packageManager = context.packageManager
            val applicationInfo =
                packageManager.getApplicationInfo(packageName, 0)
            val applicationName = packageManager.getApplicationLabel(applicationInfo)
            applicationName
        } catch (e: Throwable) {
            ""
        }
    }

    private fun showForegroundNotification() {
        LogUtils.e(TAG, "showForegroundNotification")
        val sdkInt = Build.VERSION.SDK_INT
        createNotificationChannel()
        val builder = NotificationCompat.Builder(this, "com.velreren.game.live.RecordService")
            .setOngoing(true)
            .setContentTitle(getApplicationName())
            .setPriority(0)
            .setSmallIcon(R.drawable.ic_notice_small)
            .setContentText("正在直播中")

        val notification = builder.build()
        // Camera and microphone types are used only on API 30 and up. On API 29 the three-argument
        // startForeground still runs, but with type 0.
        val type = if (sdkInt >= Build.VERSION_CODES.R) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        } else {
            0
        }
        try {
            // The fixed id means repeated start commands replace one notification rather than
            // adding more. A failure is only logged, and the service keeps running without
            // foreground status.
            // ServiceCompat.startForeground of androidx.core 1.12 does this; the build has core 1.6.
            if (sdkInt >= Build.VERSION_CODES.Q) {
                startForeground(0x8FFF, notification, type)
            } else {
                startForeground(0x8FFF, notification)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "startForeground error:", e)
        }
    }

    /**
     * Returning null refuses binding, so the service is driven only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        LogUtils.i(TAG, "onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i(TAG, "onDestroy stopForeground")
        // Passing true removes the ongoing notification along with the foreground state.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        LogUtils.i(TAG, "onStartCommand")
        showForegroundNotification()
        // START_NOT_STICKY means the system does not recreate the service after killing it. The
        // notification returns only when a new start command arrives.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.i(TAG, "onUnbind")
        return super.onUnbind(intent)
    }
}
