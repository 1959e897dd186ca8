package com.velreren.live.push.log;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs of the live-push modules: to logcat while enabled, and, once setLogDir named a directory,
 * also to rotating files there (records are buffered and written by flushLog).
 */
public final class LogUtils {

    public enum LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private static final int MAX_BUFFERED_CHARS = 16 * 1024;
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private static volatile boolean sEnable = true;
    private static volatile LogLevel sLevel = LogLevel.VERBOSE;
    private static LogFileWriter sWriter;
    private static final StringBuilder sBuffer = new StringBuilder();

    private LogUtils() {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isLogEnable() {
        return sEnable;
    }

    public static void setLogLevel(LogLevel level) {
        sLevel = level;
    }

    public static synchronized void setLogDir(String dir, String tag) {
        sWriter = TextUtils.isEmpty(dir) ? null : new LogFileWriter(dir, tag);
    }

    public static void v(String tag, String msg) {
        log(LogLevel.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(LogLevel.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(LogLevel.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(LogLevel.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(LogLevel.ERROR, tag, msg, tr);
    }

    /** Writes the buffered records to the log file, if a log directory was set. */
    public static synchronized void flushLog() {
        if (sWriter != null && sBuffer.length() > 0) {
            try {
                sWriter.write(sBuffer.toString());
            } catch (RuntimeException e) {
                Log.e("LogUtils", "flushLog failed", e);
            }
        }
        sBuffer.setLength(0);
    }

    private static void log(LogLevel level, String tag, String msg, Throwable tr) {
        if (!sEnable || level.ordinal() < sLevel.ordinal()) {
            return;
        }
        String text = msg == null ? "null" : msg;
        switch (level) {
            case VERBOSE: Log.v(tag, text, tr); break;
            case DEBUG: Log.d(tag, text, tr); break;
            case INFO: Log.i(tag, text, tr); break;
            case WARN: Log.w(tag, text, tr); break;
            default: Log.e(tag, text, tr); break;
        }
        record(level, tag, text, tr);
    }

    private static synchronized void record(LogLevel level, String tag, String msg, Throwable tr) {
        if (sWriter == null) {
            return;
        }
        synchronized (TIME_FORMAT) {
            sBuffer.append(TIME_FORMAT.format(new Date()));
        }
        sBuffer.append(' ').append(level.name().charAt(0)).append('/').append(tag).append(": ").append(msg);
        if (tr != null) {
            sBuffer.append('\n').append(Log.getStackTraceString(tr));
        }
        sBuffer.append('\n');
        if (sBuffer.length() > MAX_BUFFERED_CHARS) {
            flushLog();
        }
    }
}
