/*
 * Starts each of the two live foreground services under Robolectric and reads its foreground
 * notification through the service shadow. Both are expected to post to the same notification
 * channel with different notification ids. Destroying either service is expected to leave
 * foreground.
 */
package com.velreren.live.push.impl.agora

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.velreren.live.push.RecordService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs 7 and 8 (camera and screen live): while a live stream runs, the app keeps a foreground
 * service with a "live" notification - AgoraRecordService for the camera stream, RecordService
 * (which also holds the screen's MediaProjection) for the screen stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgoraRecordServiceTest {

    /**
     * Both services are checked against this one channel id.
     */
    private val channelId = "com.velreren.game.live.RecordService"

    @Test
    fun cameraLiveStartPutsTheLiveNotificationInForegroundUntilTheServiceEnds() {
        // The camera service is both created and sent a start command before its notification is
        // inspected.
        val controller = Robolectric.buildService(AgoraRecordService::class.java, Intent()).create().startCommand(0, 1)
        val shadow = shadowOf(controller.get())

        val notification = shadow.lastForegroundNotification
        assertNotNull(notification)
        assertEquals(0x8FFF, shadow.lastForegroundNotificationId)
        assertEquals(channelId, notification.channelId)
        assertEquals("正在直播中", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The ongoing flag is tested by masking, since other flag bits may also be set.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel must also be registered with the system NotificationManager, not merely
        // named on the notification.
        assertNotNull(manager.getNotificationChannel(channelId))

        controller.destroy()
        assertTrue(shadow.isForegroundStopped)
    }

    @Test
    fun screenLiveServiceIsForegroundFromCreationAndBindsItsProjectionHolder() {
        val controller = Robolectric.buildService(RecordService::class.java, Intent()).create()
        val shadow = shadowOf(controller.get())

        // The screen service uses 32767 as its notification id and is already in foreground after
        // create alone, with no start command.
        assertEquals(Short.MAX_VALUE.toInt(), shadow.lastForegroundNotificationId)
        assertEquals(channelId, shadow.lastForegroundNotification.channelId)
        assertFalse(shadow.isForegroundStopped)
        val binder = controller.get().onBind(Intent()) as RecordService.RecordBinder
        // Identity comparison proves the binder hands back this very service instance, not some
        // other RecordService.
        assertTrue(binder.recordService === controller.get())

        controller.destroy()
        assertTrue(shadow.isForegroundStopped)
    }
}
