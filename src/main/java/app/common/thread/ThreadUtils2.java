/*
 * Runs background work on one shared thread pool whose threads are named "ThreadUtils #1", "#2"
 * and so on. execute ignores a null task and wraps any other task so it first lowers its own
 * thread to background priority (10) and then runs.
 */
package app.common.thread;

import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils2 {
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ThreadUtils #" + threadNumber.getAndIncrement());
        }
    };
    /**
     * Holds up to 128 waiting tasks, and the pool only adds threads beyond its core size once this
     * queue is full.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    /**
     * With 4 processors, the pool keeps 5 core threads and can grow to 11. Extra threads end after
     * one idle second. When all 11 threads are busy and the queue is full, the oldest queued task
     * is dropped to make room for the new one.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(
            Runtime.getRuntime().availableProcessors() + 1,
            ((Runtime.getRuntime().availableProcessors() + 1) * 2) + 1,
            1,
            TimeUnit.SECONDS,
            workQueue,
            threadFactory
            , new ThreadPoolExecutor.DiscardOldestPolicy()
    );

    public static void execute(final Runnable runnable) {
        if (runnable != null) {
            final Runnable runnable2 = new Runnable() {
                @Override
                public final void run() {
                    Process.setThreadPriority(10);
                    runnable.run();
                }
            };
            executor.execute(runnable2);
        }
    }
}
