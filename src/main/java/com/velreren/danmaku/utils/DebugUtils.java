/*
 * Writes Android log lines whose tag is LIB_TAG plus the caller's tag, and whose message starts
 * with the calling site's simple class name, method, file and line, all read from the current
 * thread's stack. The d, i, v, w and both trace methods log only while DEBUG_MODE is true, but e
 * and wft always log. getStackTrace turns a throwable's full trace into one string.
 */
package com.velreren.danmaku.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugUtils {
    private static final String LIFECYCLE_TAG = "plugintrace";
    private static final String LIB_TAG = "[Danmaku]";
    /**
     * Public and mutable, so any code can switch logging on or off at run time; it starts false.
     */
    public static boolean DEBUG_MODE = false;


    public static void init(Context context) {

    }

    public static void d(String tag, String msg, Object... args) {
        if (!DEBUG_MODE) {
            return;
        }

        // Index 3 is the frame of the code that called d, past Android's stack-walking frames and
        // d's own frame; calling d through another helper would report that helper instead.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        tag = String.format("%s%s", LIB_TAG, tag);
        // The location prefix becomes part of the format string, so msg follows String.format
        // rules: a literal percent sign must be written as %%, and a missing argument throws.
        msg = String.format(formatStackTrace(stackTraceElements[3]) + msg, args);

        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Object... args) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        tag = String.format("%s%s", LIB_TAG, tag);
        msg = String.format(formatStackTrace(stackTraceElements[3]) + msg, args);

        Log.e(tag, msg);
    }

    private static String formatStackTrace(StackTraceElement stackTraceElement) {
        // Strips the package, so com.example.Foo becomes Foo and a name with no dot is kept whole.
        // A sample result is Foo.bar(Foo.java:42) : , and a frame with no file name prints null
        // there.
        int indexOfLastDot = stackTraceElement.getClassName().lastIndexOf(".");
        String simpleClassName = stackTraceElement.getClassName();
        if (indexOfLastDot != -1) {
            simpleClassName = stackTraceElement.getClassName().substring(stackTraceElement.getClassName().lastIndexOf(".") + 1);
        }

        StringBuilder builder = new StringBuilder()
                .append(simpleClassName).append(".")
                .append(stackTraceElement.getMethodName())
                .append("(")
                .append(stackTraceElement.getFileName())
                .append(":")
                .append(stackTraceElement.getLineNumber())
                .append(")")
                .append(" : ");
        return builder.toString();
    }

    public static String getStackTrace(Throwable throwable) {
        final StringWriter result = new StringWriter();
        // Text reaches the StringWriter only when the BufferedWriter is flushed, so without the
        // flush below the result could be empty or cut short.
        final PrintWriter printWriter = new PrintWriter(new BufferedWriter(result));
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return result.toString();
    }

    public static void i(String tag, String msg, Object... args) {
        if (!DEBUG_MODE) {
            return;
        }

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        tag = String.format("%s%s", LIB_TAG, tag);
        msg = String.format(formatStackTrace(stackTraceElements[3]) + msg, args);

        Log.i(tag, msg);
    }

    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    /**
     * Logs only the caller's location, at verbose level under the fixed lifecycle tag, so a call
     * placed in a method shows that it ran.
     */
    public static void trace() {
        if (!DEBUG_MODE) {
            return;
        }
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        String msg = formatStackTrace(stackTraceElements[3]);
        String tag = String.format("%s%s", LIB_TAG, LIFECYCLE_TAG);
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Object... args) {
        if (!DEBUG_MODE) {
            return;
        }

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        tag = String.format("%s%s", LIB_TAG, tag);
        msg = String.format(formatStackTrace(stackTraceElements[3]) + msg, args);

        Log.v(tag, msg);
    }

    public static void w(String tag, String msg, Object... args) {
        if (!DEBUG_MODE) {
            return;
        }

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        tag = String.format("%s%s", LIB_TAG, tag);
        msg = String.format(formatStackTrace(stackTraceElements[3]) + msg, args);

        Log.w(tag, msg);
    }

    public static void wft(String tag, String msg, Object... args) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        tag = String.format("%s%s", LIB_TAG, tag);
        msg = String.format(formatStackTrace(stackTraceElements[3]) + msg, args);

        Log.wtf(tag, msg);
    }

    /**
     * Like trace() but appends a formatted message; the tag is always the lifecycle tag, not one
     * from the caller.
     */
    public static void trace(String msg, Object... args) {
        if (!DEBUG_MODE) {
            return;
        }

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        String tag = String.format("%s%s", LIB_TAG, LIFECYCLE_TAG);
        msg = String.format(formatStackTrace(stackTraceElements[3]) + msg, args);

        Log.v(tag, msg);
    }
}
