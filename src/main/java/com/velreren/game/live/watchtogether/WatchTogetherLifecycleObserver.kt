/*
 * Ties headset monitoring and a foreground recording service to the activity's lifecycle. On
 * create it registers a receiver for wired headset and Bluetooth changes and, on Android Q and
 * later, starts AgoraRecordService; on destroy it undoes both and drops pending messages.
 * Broadcasts are debounced through a main-thread handler and then invoke the callback with true,
 * whatever the actual state, leaving the activity to check the headset itself.
 */
package com.velreren.game.live.watchtogether

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velreren.live.push.impl.agora.AgoraRecordService
import com.velreren.live.push.log.LogUtils

class WatchTogetherLifecycleObserver(
    private val activity: WatchTogetherActivity,
    private val onHeadsetChanged: (Boolean) -> Unit
) : LifecycleObserver {

    private val TAG = "WatchTogetherLifecycle"
    /**
     * What code of the debounced headset message.
     */
    private val HEADPHONE_STATE_CHANGE = 11

    private val HEADPHONE_ACTIONS = arrayOf(
        Intent.ACTION_HEADSET_PLUG,
        BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED,
        BluetoothAdapter.ACTION_STATE_CHANGED
    )

    /**
     * Prevents a second start and lets stop act only after a successful start.
     */
    private var agoraServiceIsStarted = false

    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                HEADPHONE_STATE_CHANGE -> {
                    onHeadsetChanged(true)
                }
            }
        }
    }

    private val mHeadsetStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Each broadcast restarts a 500 ms timer, so a burst of changes triggers one callback.
        // Example: three broadcasts within 300 ms produce a single call 500 ms after the last one.
        override fun onReceive(context: Context, intent: Intent) {
            mHandler.removeMessages(HEADPHONE_STATE_CHANGE)
            mHandler.sendEmptyMessageDelayed(HEADPHONE_STATE_CHANGE, 500)
        }
    }

    private fun registerHeadsetReceiver() {
        val filter = IntentFilter()
        HEADPHONE_ACTIONS.forEach { filter.addAction(it) }
        activity.registerReceiver(mHeadsetStateBroadcastReceiver, filter)
    }

    private fun startAgoraService() {
        // Runs only on Android Q and later; a failed start leaves the flag false, so the stop path
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!agoraServiceIsStarted) {
                LogUtils.i(TAG, "startAgoraService")
                try {
                    activity.startForegroundService(
                        Intent(
                            activity,
                            AgoraRecordService::class.java
                        )
                    )
                    agoraServiceIsStarted = true
                } catch (exception: Exception) {

                }
            }
        }
    }

    private fun stopAgoraService() {
        try {
            if (agoraServiceIsStarted) {
                // Cleared before stopping, so a failing stopService still counts as stopped.
                agoraServiceIsStarted = false
                LogUtils.i(TAG, "stopAgoraService")
                activity.stopService(
                    Intent(
                        activity,
                        AgoraRecordService::class.java
                    )
                )
            }
        } catch (exception: Exception) {

        }
    }

    /**
     * Runs when the activity reaches ON_CREATE, including when the observer is added after
     * creation and caught up by the registry.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        registerHeadsetReceiver()
        startAgoraService()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here.
            activity.unregisterReceiver(mHeadsetStateBroadcastReceiver)
        } catch (exception: Exception) {

        }
        stopAgoraService()
        // Removes a pending headset message so the callback cannot fire after destroy.
        mHandler.removeCallbacksAndMessages(null)
    }

}
