/*
 * Turns the app's activity start and stop callbacks into one app-wide lifecycle. It sends ON_START
 * when the first activity becomes visible and ON_STOP when the last one stops. Nothing is
 * delivered until registerCallbacks has been called with the Application. Observers added through
 * addObserver receive the events, and AbstractAppLifecycleObserver turns them into onAppStart and
 * onAppStop. The start counter and the started flag live inside the anonymous callbacks, and only
 * those callbacks touch them.
 */
package com.iqiyi.passportsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class PassportFontObserver implements LifecycleOwner {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        // startCount counts activities that have started and not yet stopped; started makes sure
        // each ON_START is paired with exactly one ON_STOP.
        int startCount = 0;
        boolean started = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A stop seen without its start, such as for an activity already running when
            // registerCallbacks ran, can leave the count at -1; resetting it to zero makes the
            // next start count as 1.
            if (startCount < 0) {
                startCount = 0;
            }
            startCount++;
            if (startCount >= 1) {
                // With two activities started the count reaches 2, and this flag stops a second
                // ON_START from being sent.
                if (!started) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    started = true;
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
            startCount--;
            // Example: two started activities give a count of 2; the first stop drops it to 1 and
            // sends nothing, and the second stop drops it to 0 and sends ON_STOP.
            if (startCount <= 0) {
                if (started) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    started = false;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * LifecycleRegistry replays events up to its current state, so an observer added while the app
     * is started gets onAppStart straight away.
     */
    public void addObserver(AbstractAppLifecycleObserver observer) {
        lifecycleRegistry.addObserver(observer);
    }

    public void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }


    /**
     * Only ON_START and ON_STOP are forwarded; any other event the registry sends is ignored.
     */
    public static abstract class AbstractAppLifecycleObserver implements LifecycleEventObserver {

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                onAppStart();
            } else if (event == Lifecycle.Event.ON_STOP) {
                onAppStop();
            }
        }

        public abstract void onAppStart();

        public abstract void onAppStop();
    }
}
