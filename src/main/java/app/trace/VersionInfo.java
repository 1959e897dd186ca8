/*
 * Holds a mutable static version string that starts as "0".
 */
package app.trace;

public class VersionInfo {
    public static String version = "0";

    public VersionInfo() {
    }
}
