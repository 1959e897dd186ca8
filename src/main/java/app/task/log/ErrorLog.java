package app.task.log;

import android.util.Log;

/**
 * Errors that the task manager catches instead of letting them end a worker thread.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(Throwable error) {
        Log.e("TaskManager", "task error", error);
    }
}
