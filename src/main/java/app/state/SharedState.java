package app.state;

/**
 * Shared static state: a pending cleanup task and a status message.
 */
public class SharedState {

    /**
     * Null until a task is assigned; callers must check before running it.
     */
    public static Runnable cleanupTask;
    public static String statusMessage = "";
}
