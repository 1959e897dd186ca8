/*
 * Process-wide singleton that follows activity lifecycle callbacks once
 * registerActivityLifecycleCallbacks has been called with the Application. It keeps the
 * created-but-not-destroyed activities in creation order and a count of started ones. When the
 * count drops to zero, it marks the app as background and notifies listeners; the next start then
 * notifies them of foreground. Registration must happen once and before any activity starts, or
 * the count is off.
 */
package com.velreren.live.push.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleManager {

    /**
     * Starts false, so the first activity start after launch sends no foreground event; only a
     * return after a background transition does.
     */
    private boolean mIsBackground;
    private List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();

    public interface LifeCycleListener {

        void onAppEnterForeground();

        void onAppEnterBackground();
    }

    private LifeCycleManager() {
    }

    public static LifeCycleManager getInstance() {
        // The holder class creates the instance on first use, and the JVM's class initialization
        // makes that creation happen once.
        return SingletonHolder.instance;
    }

    private List<Activity> mActivities = new ArrayList<>();

    public Activity getTopActivity() {
        if (mActivities.size() <= 0) {
            return null;
        }
        // This is the most recently created activity not yet destroyed, which is not necessarily
        // the one currently resumed or visible.
        return mActivities.get(mActivities.size() - 1);
    }

    private int mCurrentActivityCount = 0;

    public boolean isForeground() {
        return mCurrentActivityCount > 0;
    }

    public void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counting starts rather than resumes means an activity covered by a dialog or by
                // a transparent activity still counts as foreground.
                mCurrentActivityCount++;
                if (mIsBackground) {
                    mIsBackground = false;
                    for (LifeCycleListener listener : mLifeCycleListeners) {
                        listener.onAppEnterForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mCurrentActivityCount--;
                // With two activities, switching between them starts the new one before stopping
                // the old, so the count stays above zero and no background event fires.
                if (mCurrentActivityCount <= 0) {
                    mIsBackground = true;
                    for (LifeCycleListener listener : mLifeCycleListeners) {
                        listener.onAppEnterBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    public void registerLifeCycleListener(LifeCycleListener lifeCycleListener) {
        mLifeCycleListeners.add(lifeCycleListener);
    }

    public void unregisterLifeCycleListener(LifeCycleListener lifeCycleListener) {
        mLifeCycleListeners.remove(lifeCycleListener);
    }

    private static class SingletonHolder {
        private static LifeCycleManager instance = new LifeCycleManager();
    }

}
