/*
 * Wraps a callback in a Runnable posted to one shared main-looper Handler. schedule posts the
 * Runnable and returns a timer whose cancel removes that same Runnable.
 */
package com.iqiyi.webcontainer.utils;

import android.os.Handler;
import android.os.Looper;

/** Calls back on the main thread after a delay, unless cancelled first. */
public class DelayTimer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Runnable task;

    /**
     * Each timer owns its own Runnable, so cancel removes only this timer's pending call and
     * leaves others on the shared handler alone.
     */
    private DelayTimer(final DelayTimerCallback callback) {
        task = new Runnable() {
            @Override
            public void run() {
                callback.onTimeUp();
            }
        };
    }

    public static DelayTimer schedule(long delayMillis, DelayTimerCallback callback) {
        DelayTimer timer = new DelayTimer(callback);
        HANDLER.postDelayed(timer.task, delayMillis);
        return timer;
    }

    public void cancel() {
        // Cancelling after the callback has run, or cancelling twice, has no effect.
        HANDLER.removeCallbacks(task);
    }
}
