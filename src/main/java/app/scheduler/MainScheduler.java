/*
 * Provides the RxJava scheduler that posts to the main Looper, built once through
 * SchedulerPlugins.initScheduler and passed through wrapScheduler on every request.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import rx.scheduler.SchedulerPlugins;

public final class MainScheduler {
    
    private static final Scheduler mainScheduler =
            SchedulerPlugins.initScheduler(new Callable<Scheduler>() {
                @Override
                public Scheduler call() throws Exception {
                    return MainThreadHolder.mainScheduler;
                }
            });

    /**
     * Get the scheduler that runs on the main thread.
     *
     * @return the Scheduler
     */
    public static Scheduler getMainScheduler() {
        return SchedulerPlugins.wrapScheduler(mainScheduler);
    }

    /**
     * The holder class, and with it the main-thread Handler, is initialized only when the Callable
     * above first reads it.
     */
    private static final class MainThreadHolder {
        static final Scheduler mainScheduler =
                new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
