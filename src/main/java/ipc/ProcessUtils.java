package ipc;

import org.velreren.video.module.v2.ModuleManager;

/** The name of the process this code runs in. */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        return ModuleManager.getCurrentProcessName();
    }
}
