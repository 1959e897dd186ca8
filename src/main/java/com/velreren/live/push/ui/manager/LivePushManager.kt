/*
 * Tracks, per partner and per day, whether the daily push reminder was shown and whether a push
 * was sent, storing both as boolean preferences. Recording either event writes its flags, then
 * re-reads the reminder flag and passes it to every registered callback. Registering a callback
 * triggers the same broadcast.
 */
package com.velreren.live.push.ui.manager

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.pref.UserPreferenceFactory
import com.velreren.live.push.ui.utils.TimeUtils

object LivePushManager {

    private val observers = ArrayList<IPushRemindCallback>()

    private fun hasRemindPushToday(): Boolean {
        // The key joins the partner id and the current day string, so a new day reads false until
        // something is recorded. A null user interaction puts the text null into the key.
        val key = "prefer_daily_remind_key_${QYLiveTool.getUserInteraction()?.getPartnerId()}_${TimeUtils.formatTime("yyyy:MM:dd", System.currentTimeMillis())}"
        return UserPreferenceFactory.get(key, false)
    }

    fun hasSendPushToday(): Boolean {
        val key = "prefer_daily_send_key_${QYLiveTool.getUserInteraction()?.getPartnerId()}_${TimeUtils.formatTime("yyyy:MM:dd", System.currentTimeMillis())}"
        return UserPreferenceFactory.get(key, false)
    }

    fun notifyObserver() {
        // No callback runs while extra programme info is set, so flags recorded in that state
        // reach observers only on a later broadcast.
        if (RecordInfoManager.extraProgrammeInfo == null) {
            val hasRemind = hasRemindPushToday()
            LogUtils.e("LivePushManager", "notifyObserver ---- hasRemind = $hasRemind")
            observers.forEach {
                it.onDailyPushRemind(hasRemind)
            }
        }
    }

    fun recordRemind() {
        val key = "prefer_daily_remind_key_${QYLiveTool.getUserInteraction()?.getPartnerId()}_${TimeUtils.formatTime("yyyy:MM:dd", System.currentTimeMillis())}"
        UserPreferenceFactory.set(key, true)
        notifyObserver()
    }

    fun recordSend() {
        // A send also marks the reminder as done, so hasRemindPushToday returns true afterwards as
        // well.
        val key = "prefer_daily_remind_key_${QYLiveTool.getUserInteraction()?.getPartnerId()}_${TimeUtils.formatTime("yyyy:MM:dd", System.currentTimeMillis())}"
        UserPreferenceFactory.set(key, true)
        val keySend = "prefer_daily_send_key_${QYLiveTool.getUserInteraction()?.getPartnerId()}_${TimeUtils.formatTime("yyyy:MM:dd", System.currentTimeMillis())}"
        UserPreferenceFactory.set(keySend, true)
        notifyObserver()
    }

    fun register(observer: IPushRemindCallback) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
        // Broadcasts to all callbacks, not only the new one, and does so even when the observer
        // was already registered.
        notifyObserver()
    }

    fun unregisterObserver(observer: IPushRemindCallback) {
        observers.remove(observer)
    }

    interface IPushRemindCallback {
        fun onDailyPushRemind(hasRemind: Boolean)
    }

}
