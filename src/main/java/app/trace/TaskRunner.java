package app.trace;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The monitors' background thread: their file and report work runs there, in order. */
public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
