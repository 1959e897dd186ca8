/*
 * Runs router tasks on the pool set through setThreadPool, or otherwise on one worker thread that
 * is made on first use.
 */
package org.velreren.video.router.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the router's background work, on the pool given by the user or on a small own pool. */
public class ThreadUtils {

    public interface IThreadPool {
        void execute(Runnable runnable, String name);
    }

    private static volatile IThreadPool sThreadPool;
    private static ExecutorService sDefault;

    public static void setThreadPool(IThreadPool threadPool) {
        sThreadPool = threadPool;
    }

    public static void execute(final Runnable runnable, final String name) {
        IThreadPool pool = sThreadPool;
        if (pool != null) {
            pool.execute(runnable, name);
            return;
        }
        synchronized (ThreadUtils.class) {
            if (sDefault == null) {
                // The single thread runs tasks one at a time in the order given. The name argument
                // is used only by a user pool.
                sDefault = Executors.newSingleThreadExecutor(r -> new Thread(r, "QYRouter"));
            }
        }
        sDefault.execute(runnable);
    }
}
