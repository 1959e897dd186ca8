/*
 * Announces a departed user to the base listener, then checks whether only this user remains in
 * the room.
 */
package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;

class UserLeftRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String uid;
    final String deviceId;

    UserLeftRunnable(RTCGroupCallManager manager, String uid, String deviceId) {
        this.manager = manager;
        this.uid = uid;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(uid)) {
            if (manager.baseListener != null) {
                manager.baseListener.onGroupCallUserLeft(uid);
            }
            // The empty-room check runs when another user left, or when this user's own id left
            // from this same device; the same id with an empty or different deviceId is skipped.
            if (!uid.equals(manager.mMyId) || uid.equals(manager.mMyId) && !TextUtils.isEmpty(deviceId)
                    && deviceId.equals(manager.mDeviceId)) {
                // Only a count of exactly 1 triggers onRoomEmpty; this runnable reads
                // mRoomUserCount but never changes it.
                if (manager.mRoomUserCount == 1) {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "Room only has one person : ME.");
                    if (manager.baseListener != null) {
                        manager.baseListener.onRoomEmpty();
                    }
                }
            }
        }
    }
}
