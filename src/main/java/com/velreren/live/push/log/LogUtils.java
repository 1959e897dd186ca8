/*
 * Each call is checked against the on switch and the minimum level, printed to logcat at once and,
 * while a file writer is set, added as a timed line to an in-memory buffer. The buffer goes to the
 * background thread when it reaches 8 KiB or when flushLog() is called, so the newest lines reach
 * the file only after such a flush. The buffer, writer and date format share the class lock.
 */
package com.velreren.live.push.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The push library's log: logcat while enabled, and, once a folder is set, the same lines
 * written in the background to rotating files there (LogFileWriter) for upload.
 */
public class LogUtils {

    /**
     * Each level carries its android.util.Log priority, and those numbers rise from DEBUG to
     * ERROR, so levels compare by that number.
     */
    public enum LogLevel {
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    private static volatile boolean enable = true;
    private static volatile LogLevel level = LogLevel.DEBUG;
    private static LogFileWriter writer;
    private static Handler fileHandler;
    private static final StringBuilder pending = new StringBuilder();
    /**
     * SimpleDateFormat is not thread-safe, so it is used only inside the class lock in log().
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public static void setEnable(boolean on) {
        enable = on;
    }

    public static boolean isLogEnable() {
        return enable;
    }

    public static void setLogLevel(LogLevel logLevel) {
        if (logLevel != null) {
            level = logLevel;
        }
    }

    /** Lines from now on also go to files in dir, named Log + tag + time. */
    public static synchronized void setLogDir(String dir, String tag) {
        // A null folder stops file output; lines still in the buffer stay there and go to
        // whichever writer is set next.
        if (dir == null) {
            writer = null;
            return;
        }
        writer = new LogFileWriter(dir, tag == null ? "" : tag);
        // The thread is made once and reused, and later calls only replace the writer; whenever a
        // writer is set the handler exists, which flushLog() relies on.
        if (fileHandler == null) {
            HandlerThread thread = new HandlerThread("push-log");
            thread.start();
            fileHandler = new Handler(thread.getLooper());
        }
    }

    public static void d(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LogLevel.INFO, tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(LogLevel.INFO, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String msg) {
        log(LogLevel.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(LogLevel.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void d(String tag, String format, Object... args) {
        log(LogLevel.DEBUG, tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        log(LogLevel.INFO, tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        log(LogLevel.WARN, tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        log(LogLevel.ERROR, tag, format(format, args));
    }

    /** Fills a printf-style message; a message that doesn't fit its arguments is kept as it is. */
    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            // For example ("%d", "x") throws an IllegalFormatConversionException, and the text
            // "%d" is logged as it is.
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    private static void log(LogLevel at, String tag, String msg) {
        // Example: with the level set to WARN, an INFO line (priority 4) is below WARN (5) and is
        // dropped before both logcat and file.
        if (!enable || at.priority < level.priority) {
            return;
        }
        String text = msg == null ? "null" : msg;
        Log.println(at.priority, tag == null ? "LIVE_PUSH" : tag, text);
        synchronized (LogUtils.class) {
            if (writer == null) {
                return;
            }
            // A file line is time, level letter, tag and text, such as "I/Net: connected" after
            // the time; this uses the raw tag, so a null tag is written as null and not as
            // LIVE_PUSH.
            pending.append(TIME.format(new Date())).append(' ').append(at.name().charAt(0)).append('/')
                    .append(tag).append(": ").append(text).append('\n');
            if (pending.length() >= 8 * 1024) {
                flushLog();
            }
        }
    }

    /** Writes the lines kept so far to the log file. */
    public static synchronized void flushLog() {
        if (writer == null || pending.length() == 0) {
            return;
        }
        // The text is copied and the buffer cleared under the lock, and the current writer is
        // captured, so the background write goes to the file that was set when the lines were
        // flushed, even if setLogDir() changes it meanwhile.
        final String lines = pending.toString();
        pending.setLength(0);
        final LogFileWriter target = writer;
        fileHandler.post(new Runnable() {
            @Override
            public void run() {
                target.write(lines);
            }
        });
    }
}
