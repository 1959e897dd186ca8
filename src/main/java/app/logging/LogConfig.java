/*
 * Holds process-wide logging settings in one lazily created instance. Its fields stay null and
 * false until init sets them. AppLogger reads the enabled flag on every call.
 */
package app.logging;

import android.content.Context;

public class LogConfig {

    // 单例内部类
    private static class InstanceHolder {
        /**
         * Created when getInstance first loads the holder class. JVM class initialization makes
         * that creation thread-safe.
         */
        static final LogConfig INSTANCE = new LogConfig();
    }

    public static LogConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Context context;
    public String tag;
    public boolean enabled;

    private LogConfig() {
    }

    public void init(Context context, String tag, boolean enable) {
        this.context = context;
        this.tag = tag;
        this.enabled = enable;
    }
}
