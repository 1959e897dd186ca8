package app.task.trace;

import android.util.Log;

/**
 * Trace of the task manager's parallel requests: the parts of each line are joined and kept in a
 * small ring of the latest lines, which a crash report can read.
 */
public final class TaskLog {
    private static final int SIZE = 50;
    private static final String[] lines = new String[SIZE];
    private static int next;

    private TaskLog() {
    }

    public static void log(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(part);
        }
        synchronized (lines) {
            lines[next] = line.toString();
            next = (next + 1) % SIZE;
        }
        Log.v("TaskManager", line.toString());
    }
}
