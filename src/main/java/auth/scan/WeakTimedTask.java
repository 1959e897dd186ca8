/*
 * Wraps a deferred action that holds its UI object only weakly and may carry a deadline. A
 * positive timeout records the start time on construction. execute then calls run() only while
 * less than that many milliseconds have passed on SystemClock.elapsedRealtime, and a task without
 * a timeout always runs.
 */
package auth.scan;

import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class WeakTimedTask<UI> {
    private WeakReference<UI> viewRef;
    private long timeoutMillis;
    private long startTime;

    public WeakTimedTask() {
        this(null);
    }

    public WeakTimedTask(UI ui) {
        this(ui, 0);
    }

    public WeakTimedTask(UI ui, long millis) {
        if (ui != null) {
            viewRef = new WeakReference<>(ui);
        }
        if (millis > 0) {
            timeoutMillis = millis;
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void execute() {
        if (timeoutMillis > 0) {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (elapsed < timeoutMillis) {
                run();
            }
        } else {
            run();
        }
    }

    public abstract void run();

    public void onFinish() {
    }
}
