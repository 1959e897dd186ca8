/*
 * One shared instance holds a Handler on the main looper; execute runs a task at once when called
 * on the main thread, and otherwise posts it to run there later.
 */
package org.teldetix.video.playernetwork;

import android.os.Handler;
import android.os.Looper;

/** Runs the player network's callbacks on the main thread. */
public final class PlayerTaskExecutor {

    private static final PlayerTaskExecutor INSTANCE = new PlayerTaskExecutor();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static PlayerTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
