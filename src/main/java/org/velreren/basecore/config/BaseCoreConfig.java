package org.velreren.basecore.config;

/** Settings of the base library that the host app may change before its first web page. */
public class BaseCoreConfig {
    /** When set, web views of all processes share one data directory (no per-process suffix). */
    public static boolean disableDataDirectorySuffix = false;
}
