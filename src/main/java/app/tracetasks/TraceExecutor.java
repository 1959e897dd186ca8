package app.tracetasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One single-thread executor per name, so the tasks of one kind of trace run in order.
 */
public class TraceExecutor {

    private static final Map<String, TraceExecutor> EXECUTORS = new HashMap<>();

    private final ExecutorService service;

    private TraceExecutor(final String name) {
        service = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "apm-" + name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized TraceExecutor obtain(String name) {
        TraceExecutor executor = EXECUTORS.get(name);
        if (executor == null) {
            executor = new TraceExecutor(name);
            EXECUTORS.put(name, executor);
        }
        return executor;
    }

    public void execute(Runnable task) {
        service.execute(task);
    }
}
