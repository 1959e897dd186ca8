package org.appspot.apprtc.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for the AppRTC demo's LooperExecutor (not served by any registry): runs tasks in
 * order on the main looper.
 */
public class LooperExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
