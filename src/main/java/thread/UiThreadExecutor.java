package thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread: at once when called there, else posted to it.
 */
public final class UiThreadExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadExecutor() {
    }

    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
