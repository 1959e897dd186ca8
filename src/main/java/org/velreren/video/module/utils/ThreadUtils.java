package org.velreren.video.module.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads of the module layer (module registration runs on them). */
public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
