package com.iqiyi.cable.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when the caller is already on it, else posted to it.
 */
public final class UiThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadHelper() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
