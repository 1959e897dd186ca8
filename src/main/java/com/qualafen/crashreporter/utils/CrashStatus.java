package com.qualafen.crashreporter.utils;

/**
 * The crash reporter's shared status: initedFlag is "1" once the reporter has started in this
 * process, "0" before; the report beans copy it.
 */
public class CrashStatus {
    public static volatile String initedFlag = "0";
}
