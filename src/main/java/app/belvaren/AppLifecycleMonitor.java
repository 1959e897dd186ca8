/*
 * Turns per-activity start and stop callbacks into app-wide foreground and background events for a
 * single LifecycleListener. register() installs one shared callbacks object that counts started
 * activities. When that count drops to zero it reports background, and the next start reports
 * foreground. On background the foreground flag is cleared, and a runnable on the HandlerThreads
 * loop handler sets it back after 30 seconds, so the flag passed to onForeground tells whether the
 * app stayed away that long. setListener must be called for events to reach anyone.
 */
package app.belvaren;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.trace.TraceLog;

public class AppLifecycleMonitor {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static volatile AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();

    private LifecycleListener listener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Passed to onForeground as isFirst: going to background at t=0 and returning at t=10s gives
     * false, while returning at t=40s gives true because the 30 s timer has already set it back.
     */
    private volatile boolean foreground = true;

    private AppLifecycleMonitor() {
    }

    public static AppLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    private void onEnterForeground(Activity activity) {
        TraceLog.debug("AppLifecycleMonitor", activity.getClass().getSimpleName() + ":后台->前台");
        if (listener != null) {
            listener.onForeground(activity, foreground);
        }
    }


    private void onEnterBackground(Activity activity) {
        TraceLog.debug("AppLifecycleMonitor", activity.getClass().getSimpleName() + ":前台->后台");
        if (listener != null) {
            listener.onBackground(activity);
        }

        // 后台切回来如果在短时间内，认为一直停留在前台上， 不重算标志位
        foreground = false;
        HandlerThreads.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                foreground = true;
            }
        }, 30 * 1000);
    }

    /**
     * 注册Activity生命周期监听
     */
    public void register(Application application) {
        if (null == lifecycleCallbacks) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Starts true, so the first activity start after registering only counts and
                // raises no foreground event.
                private int startedCount = 0;
                private boolean inForeground = true;

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    startedCount++;
                    if (!inForeground) {
                        inForeground = true;
                        onEnterForeground(activity);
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
                    startedCount--;
                    if (startedCount == 0) {
                        inForeground = false;
                        onEnterBackground(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }
}
