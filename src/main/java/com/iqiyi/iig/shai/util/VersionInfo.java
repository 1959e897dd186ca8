/*
 * Holds the SDK version string in a public static field that is not final, so it can be reassigned
 * at runtime.
 */
package com.iqiyi.iig.shai.util;

public class VersionInfo {

    public static String VERSION = "3.1.5";
}
