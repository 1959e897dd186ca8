/*
 * Tells whether a process name is the main process (equal to the package name) or the one this
 * code runs in; the current name is found once and cached.
 */
package cableutil;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

/**
 * Which process the code runs in: the main process is named like the package, the others
 * "package:name".
 */
public final class ProcessUtils {

    private static String currentName;

    private ProcessUtils() {
    }

    public static boolean isMainProcess(Context context, String processName) {
        return TextUtils.equals(context.getPackageName(), processName);
    }

    public static boolean isCurrentProcess(Context context, String processName) {
        return TextUtils.equals(currentProcessName(context), processName);
    }

    /**
     * Synchronized so the name is looked up once and then cached; from API 28 Application reports
     * it directly, before that the running processes are scanned for this pid.
     */
    private static synchronized String currentProcessName(Context context) {
        if (currentName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                currentName = Application.getProcessName();
            } else {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        if (info.pid == Process.myPid()) {
                            currentName = info.processName;
                        }
                    }
                }
            }
            // When no match was found, the package name is assumed, so an unknown process is
            // treated as the main one.
            if (currentName == null) {
                currentName = context.getPackageName();
            }
        }
        return currentName;
    }
}
