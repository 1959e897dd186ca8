package session;

import android.content.Context;

import org.velreren.android.pingback.PingbackManager2;

import device.info.SessionManager;

/**
 * The app's use session for pingbacks (SessionManager): it starts with the SDK, and each time the
 * app leaves the foreground the session may renew and the pingbacks that are due are sent, so
 * they don't wait for the next start.
 */
public final class SessionTracker {
    private SessionTracker() {
    }

    public static void init(Context context) {
        SessionManager.getDeviceId();
    }

    static void onForeground() {
        SessionManager.onStart();
    }

    static void onBackground() {
        SessionManager.onStop();
        PingbackManager2 manager = PingbackManager2.peekInstance();
        if (manager != null) {
            manager.handleScheduledDelivery(System.currentTimeMillis());
        }
    }
}
