/*
 * Lazily creates one shared single-thread executor under a class lock, so tasks submitted through
 * it run one at a time in submission order.
 */
package devicedata;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    private static ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor != null) {
            return executor;
        }

        synchronized (ExecutorHolder.class) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(1);
            }
        }

        return executor;
    }
}
