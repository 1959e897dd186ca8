/*
 * A single shared pool of two to four daemon threads runs the tasks. submit claims each task
 * through tryAcquire(1) before queuing it, so a task that is already submitted, running or
 * finished is not queued again. submitGroup claims and runs its tasks in order inside one pool
 * job. The handler posts to the main looper.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.task.log.DebugLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The task manager's thread pool. Tasks run on it in submission order of priority; a group runs
 * its tasks one after another on one thread.
 */
public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final AtomicInteger threadCount = new AtomicInteger();
    private final ThreadPoolExecutor pool;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
        // The processor count is clamped to the range 2 to 4: eight cores give 4, and one core
        // gives 2.
        int size = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                r -> {
                    Thread thread = new Thread(r, "TaskManager-" + threadCount.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
        // Core threads also end after 30 idle seconds, so an idle pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    /** In strict mode (debug logging on) conflicts between tasks throw instead of being logged. */
    public static boolean isStrict() {
        return DebugLog.isEnabled();
    }

    public void setPoolSize(int size) {
        if (size <= 0) {
            return;
        }
        // ThreadPoolExecutor rejects a maximum below the core size, so growing raises the maximum
        // first and shrinking lowers the core size first. For example, going from 4 to 6 sets the
        // maximum to 6 and then the core size to 6.
        if (size >= pool.getMaximumPoolSize()) {
            pool.setMaximumPoolSize(size);
            pool.setCorePoolSize(size);
        } else {
            pool.setCorePoolSize(size);
            pool.setMaximumPoolSize(size);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isRunning() {
        // Queued jobs count too, so this is true between a submission and the moment a thread
        // picks the job up.
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    public boolean isShutdown() {
        return pool.isShutdown();
    }

    public void submit(Task... tasks) {
        if (tasks == null) {
            return;
        }
        for (final Task task : tasks) {
            // tryAcquire returns -1 only when this call moved the task from idle to 1, and any
            // other result skips the task.
            if (task != null && task.tryAcquire(1) < 0) {
                pool.execute(task);
            }
        }
    }

    public void submitGroup(int groupId, final Task[] tasks) {
        if (tasks == null || tasks.length == 0) {
            return;
        }
        DebugLog.log("TM_Scheduler", "submit group " + groupId + " of " + tasks.length);
        pool.execute(() -> {
            for (Task task : tasks) {
                // A task that was claimed elsewhere is skipped. When debug logging is on, Task.run
                // rethrows a runtime exception, and that ends the rest of the group.
                if (task != null && task.tryAcquire(1) < 0) {
                    task.run();
                }
            }
        });
    }
}
