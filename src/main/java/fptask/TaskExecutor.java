package fptask;

import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the fingerprint SDK runs its background work (requests, environment collection): the
 * host's scheduler when it gives one, else one thread of its own.
 */
public class TaskExecutor {
    private static final ExecutorService OWN_THREAD = Executors.newSingleThreadExecutor();

    public static volatile IFingerPrintAsyncPost executor = new IFingerPrintAsyncPost() {
        @Override
        public void asyncPostRunnable(Runnable runnable) {
            OWN_THREAD.execute(runnable);
        }
    };
}
