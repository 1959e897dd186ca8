/*
 * Announces a joined user to the base listener; a null or empty uid is dropped, since
 * TextUtils.isEmpty treats both as empty.
 */
package com.renvaza.api;

import android.text.TextUtils;

class UserJoinedRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String uid;

    UserJoinedRunnable(RTCGroupCallManager manager, String uid) {
        this.manager = manager;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(uid)) {
            if (manager.baseListener != null) {
                manager.baseListener.onGroupCallUserJoined(uid);
            }
        }
    }
}
