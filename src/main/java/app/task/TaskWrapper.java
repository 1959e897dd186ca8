package app.task;

/**
 * The runner of one slot of a ParallelRequest. It runs the task at its index, reports each
 * finished task to the request, and goes on with the next idle task that the request hands it.
 */
final class TaskWrapper extends TaskRunner {
    private final ParallelRequest request;
    private volatile int index;
    private volatile boolean hasNext;

    private TaskWrapper(ParallelRequest request, int index) {
        this.request = request;
        this.index = index;
    }

    static TaskRunner createRunner(ParallelRequest request, int index) {
        return new TaskWrapper(request, index);
    }

    /** Takes over the task at the given index, already claimed by the request. */
    void setIndex(int index) {
        this.index = index;
        this.hasNext = true;
        Task task = request.getTask(index);
        if (task != null) {
            task.attach(this);
        }
    }

    @Override
    public void run() {
        int current = index;
        Task first = request.getTask(current);
        // A task that another runner has already taken over is not run twice.
        if (first == null || first.tryAcquire(2) >= 0) {
            return;
        }
        do {
            hasNext = false;
            Task task = request.getTask(current);
            if (task != null) {
                task.run();
            }
            request.onTaskStateChanged(current, 4);
            current = index;
        } while (hasNext);
    }
}
