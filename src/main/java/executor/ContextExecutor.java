/*
 * Static front for an ExecutorProvider, which defaults to DefaultExecutorProvider. Each call
 * fetches the provider's current Executor2 and forwards to it. When there is no executor, calls do
 * nothing, and wrapContext returns the context unchanged.
 */
package executor;

import android.content.Context;
import android.widget.ImageView;

public class ContextExecutor {
    private static ExecutorProvider provider = new DefaultExecutorProvider();

    public static Context wrapContext(Context ctx) {
        Executor2 executor = getProvider();
        return executor != null ? executor.wrapContext(ctx) : ctx;
    }

    /**
     * Null when the provider is null or returns null.
     */
    private static Executor2 getProvider() {
        return provider != null ? provider.getExecutor() : null;
    }

    public static void clearImage(ImageView iv) {
        Executor2 executor = getProvider();
        if (executor != null) {
            executor.clearImage(iv);
        }
    }

    public static void postTask(Runnable task, String name) {
        Executor2 executor = getProvider();
        if (executor != null) {
            executor.postTask(task, name);
        }
    }
}
