/*
 * Keeps one static Application reference that other helpers use as a process-wide context; those
 * helpers check it for null first.
 */
package app.common.util;

import android.annotation.SuppressLint;
import android.app.Application;

public final class ApplicationHolder {

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * 获取一个全局的Application上下文
     * @return Application上下文
     */
    public static Application getApplication() {
        return application;
    }
}
