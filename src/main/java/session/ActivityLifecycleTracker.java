/*
 * Counts the activities that are started but not yet stopped. The first start from zero reports
 * the foreground, and the stop that brings the count back to zero reports the background.
 * Switching between two activities of the app reports neither, because the next one starts before
 * the previous one stops.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells SessionTracker when the app comes to the foreground and when it leaves it. */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            SessionTracker.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start.
        if (started > 0 && --started == 0) {
            SessionTracker.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
