package app.job;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.trace.collect.MetricDispatcher;

/**
 * Queue of APM upload jobs: each queued batch is handed to MetricDispatcher on one worker thread,
 * in the order queued.
 */
public class TaskQueue {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "apm-task-queue");
        thread.setDaemon(true);
        return thread;
    });

    private TaskQueue() {
    }

    public static void enqueue(final Object data) {
        if (data == null) {
            return;
        }
        WORKER.execute(() -> MetricDispatcher.dispatch(data));
    }
}
