package task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named job that runs on a shared background thread: once after the delay given to postDelayed,
 * then again and again, each time after the delay that computeDelay makes from the interval.
 */
public abstract class Task implements Runnable {
    private static Handler handler;

    private final String name;
    private int interval;
    private int lastDelay;

    protected Task(String name) {
        this.name = name;
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("Task");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public String getName() {
        return name;
    }

    /** Repeats the task every interval ms (0: runs once). */
    public Task withInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public void postDelayed(int delay) {
        handler().postDelayed(this, delay);
    }

    /** The wait before the next run; by default the interval itself. */
    public int computeDelay(int previousBackoff, int baseBackoff) {
        return baseBackoff;
    }

    /** One run of the task's work. */
    public abstract void measure(int initialBackoff);

    @Override
    public void run() {
        measure(interval);
        if (interval > 0) {
            lastDelay = computeDelay(lastDelay, interval);
            handler().postDelayed(this, lastDelay);
        }
    }
}
