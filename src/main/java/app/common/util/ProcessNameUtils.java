/*
 * Looks up the current process name through DeviceInfoUtil and caches it. isMainProcess compares
 * that name with the package name.
 */
package app.common.util;

import android.text.TextUtils;

import app.device.DeviceInfoUtil;

/**
 * 获取并缓存当前进程名
 */
public final class ProcessNameUtils {

    private static String processName = "";

    /**
     * Returns null while no Application is held. An empty name is not cached, so the lookup
     * repeats on the next call.
     */
    public static String getProcessName() {
        if (ApplicationHolder.getApplication() == null) {
            return null;
        }

        if (TextUtils.isEmpty(processName)) {
            processName = DeviceInfoUtil.getCurrentProcessName(ApplicationHolder.getApplication());
        }

        return processName;
    }

    /**
     * 判断当前是否为主进程。
     *
     * @return 当前为主进程返回true，否则返回false。
     */
    public static boolean isMainProcess() {
        return ApplicationHolder.getApplication().getPackageName().equals(getProcessName());
    }
}
