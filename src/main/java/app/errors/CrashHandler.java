/*
 * Hands out one shared CrashHandler, created when the nested holder class is first loaded;
 * handleException takes any Throwable and does nothing with it.
 */
package app.errors;

public class CrashHandler {
    private CrashHandler() {}

    private static class InstanceHolder {
        static CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new CrashHandler();
        }
        return InstanceHolder.instance;
    }

    public void handleException(Throwable throwable) {
    }
}
