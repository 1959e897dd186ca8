/*
 * Provides logging entry points whose bodies are all empty, so every call is discarded and
 * isLoggable always reports false. Callers can check that flag before building costly messages.
 */
package org.velreren.video.module.plugincenter.exbean;

public class PluginLogger {
    public static void verbose(String tag, String msg, Object... args){}

    public static void debug(String tag, String msg, Object... args){}

    public static void info(String tag, String msg, Object... args){}

    public static void warn(String tag, Object arg){}

    public static void error(String tag, String msg, Object... args){}

    public static void wtf(String tag, Object arg){}

    public static boolean isLoggable() {
        return false;
    }
}
