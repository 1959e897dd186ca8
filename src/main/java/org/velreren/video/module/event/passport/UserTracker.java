package org.velreren.video.module.event.passport;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the logged-in user. A tracker starts when it is created and stops with stopTracking;
 * whoever changes the current user (login, logout, switch) calls notifyCurrentUserChanged, and
 * every running tracker's onCurrentUserChanged then runs on the main thread.
 */
public abstract class UserTracker {

    private static final List<UserTracker> TRACKERS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public UserTracker() {
        startTracking();
    }

    public final void startTracking() {
        if (!TRACKERS.contains(this)) {
            TRACKERS.add(this);
        }
    }

    public final void stopTracking() {
        TRACKERS.remove(this);
    }

    public final boolean isTracking() {
        return TRACKERS.contains(this);
    }

    /** Called on the main thread after the current user changed. */
    protected abstract void onCurrentUserChanged(UserInfo oldInfo, UserInfo newInfo);

    /** Tells every running tracker that the current user changed from oldInfo to newInfo. */
    public static void notifyCurrentUserChanged(final UserInfo oldInfo, final UserInfo newInfo) {
        final List<UserTracker> trackers = new ArrayList<>(TRACKERS);
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (UserTracker tracker : trackers) {
                    if (tracker.isTracking()) {
                        tracker.onCurrentUserChanged(oldInfo, newInfo);
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            MAIN.post(dispatch);
        }
    }
}
