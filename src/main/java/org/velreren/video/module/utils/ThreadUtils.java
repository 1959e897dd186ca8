package org.velreren.video.module.utils;

/** Background threads of the module layer (module registration runs on them). */
public class ThreadUtils {

    public static void execute(Runnable runnable, String threadName) {
        new Thread(runnable, threadName).start();
    }
}
