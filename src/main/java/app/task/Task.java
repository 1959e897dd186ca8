package app.task;

/**
 * A unit of work of the task manager. Its status goes from 0 (idle) to 1 (submitted), 2
 * (running) and 4 (finished); a runner claims an idle task with tryAcquire before running it.
 */
public abstract class Task extends Job implements Runnable {
    volatile int status;
    private volatile TaskRunner runner;
    boolean force;

    public Task() {
        super();
    }

    public Task(String name) {
        super(name);
    }

    public abstract void execute();

    @Override
    Task wrapTask(Task task, int stage) {
        task.stage = stage;
        return task;
    }

    /**
     * Moves an idle task to the given status. Returns -1 when this call claimed the task, else
     * the status that the task already had.
     */
    synchronized int tryAcquire(int newStatus) {
        if (status == 0) {
            status = newStatus;
            return -1;
        }
        return status;
    }

    /** Readies the task for (re)submission, with optional input data for its shared data. */
    void prepare(Object data, boolean force) {
        this.force = force;
        if (data != null) {
            putData(id, data);
        }
        synchronized (this) {
            if (status == 4) {
                status = 0;
            }
        }
    }

    void attach(TaskRunner runner) {
        this.runner = runner;
    }

    TaskRunner getWrapper() {
        return runner;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (status != 2) {
                status = 2;
            }
        }
        try {
            execute();
        } catch (RuntimeException e) {
            if (app.task.log.DebugLog.isEnabled()) {
                throw e;
            }
            app.task.log.ErrorLog.log(e);
        } finally {
            status = 4;
            TaskRegistry.finish(id);
        }
    }

    /** Hands the task to the scheduler's thread pool. */
    public void submit() {
        prepare(null, force);
        TaskScheduler.getInstance().submit(this);
    }
}
