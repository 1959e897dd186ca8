/*
 * LogSink that writes each level through the matching android.util.Log call after joining its
 * arguments into one message. The debug switch is a static field, so every instance reads and
 * writes the same value through isDebug and setDebug.
 */
package log.android;

import android.util.Log;

import log2.LogSink;

/**
 * Android平台日志实现
 * 基于Android Log API的日志输出和调试模式控制
 */
final class AndroidLogger implements LogSink {

    /**
     * 线程本地变量，用于缓存StringBuilder以优化内存使用
     */
    private static ThreadLocal<StringBuilder> builders = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            // Each thread gets its own builder, so concurrent log calls never share one.
            return new StringBuilder();
        }
    };

    /**
     * 调试模式开关标志
     */
    private static boolean debugEnabled = false;

    /**
     * 连接多个对象为字符串
     * @param args 对象列表
     * @return 连接后的字符串
     */
    private static String joinArgs(Object... args) {
        // Zero arguments log an empty message.
        if (args.length == 0) {
            return "";
        }
        if (args.length == 1) {
            // A single argument goes through String.valueOf, so null prints "null", while the
            // multi-argument path drops nulls: (null) gives "null" but ("a", null) gives "a".
            return String.valueOf(args[0]);
        }

        StringBuilder builder = builders.get();
        if (builder == null) {
            builder = new StringBuilder();
        } else {
            // The builder is reused across calls on the same thread, so it is cleared before
            // appending.
            builder.setLength(0);
        }

        for (Object arg : args) {
            if (arg != null) {
                builder.append(arg);
            }
        }
        return builder.toString();
    }

    /**
     * 设置调试模式标志位
     * @param flag 是否开启调试模式
     */
    private static void setDebugFlag(boolean flag) {
        debugEnabled = flag;
    }

    @Override
    public void logThrowable(String tag, Throwable throwable) {
        // Error-level output with a fixed "Error: " message plus the throwable's stack trace.
        Log.e(tag, "Error: ", throwable);
    }

    @Override
    public void warnThrowable(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }

    @Override
    public void debug(String tag, Object... args) {
        Log.d(tag, joinArgs(args));
    }

    @Override
    public void error(String tag, Object... args) {
        Log.e(tag, joinArgs(args));
    }

    @Override
    public void info(String tag, Object... args) {
        Log.i(tag, joinArgs(args));
    }

    @Override
    public boolean isDebug() {
        return debugEnabled;
    }

    @Override
    public void setDebug(boolean z) {
        setDebugFlag(z);
    }

    @Override
    public void verbose(String tag, Object... args) {
        Log.v(tag, joinArgs(args));
    }

    @Override
    public void warn(String tag, Object... args) {
        Log.w(tag, joinArgs(args));
    }
}
