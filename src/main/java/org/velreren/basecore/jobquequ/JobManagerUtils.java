/*
 * Runs AsyncJobs on a two-thread pool whose PriorityBlockingQueue orders waiting JobTasks by their
 * job's priority, higher first. addJob calls onAdded, then queues the job. postRunnable wraps a
 * Runnable in an AsyncJob, and postDelayed first waits on the main thread's handler.
 */
package org.velreren.basecore.jobquequ;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's background job queue: AsyncJobs run on a small pool, higher priority first; plain
 * runnables are posted by a name that only labels them.
 */
public final class JobManagerUtils {

    /**
     * Core and maximum sizes are both 2, and the queue is unbounded. Only waiting tasks are
     * ordered by priority; a running job is never preempted.
     */
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    static {
        // Lets idle threads end after 30 seconds.
        sExecutor.allowCoreThreadTimeOut(true);
    }

    private JobManagerUtils() {
    }

    private static final class JobTask implements Runnable, Comparable<JobTask> {
        final AsyncJob<?> job;

        JobTask(AsyncJob<?> job) {
            this.job = job;
        }

        @Override
        public void run() {
            job.execute();
        }

        @Override
        public int compareTo(JobTask other) {
            // Jobs of equal priority have no guaranteed order in a PriorityBlockingQueue.
            return job.compareTo(other.job);
        }
    }

    public static void addJob(AsyncJob<?> job) {
        // A null job is ignored without error.
        if (job == null) {
            return;
        }
        job.onAdded();
        sExecutor.execute(new JobTask(job));
    }

    public static void postRunnable(final Runnable runnable, String name) {
        // The job keeps the default priority 0; the name is not used.
        addJob(new AsyncJob<Object>(Object.class) {
            @Override
            public Object onRun(Object[] params) {
                runnable.run();
                return null;
            }
        });
    }

    public static void postDelayed(final Runnable runnable, long delayMillis, final String name) {
        // The delay is counted on the main looper, so a busy main thread postpones the queueing.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postRunnable(runnable, name);
            }
        }, delayMillis);
    }
}
