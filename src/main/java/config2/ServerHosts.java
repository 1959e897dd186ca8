/*
 * Returns fixed primary and backup API host names as constant strings.
 */
package config2;

public class ServerHosts {

    public static String getHost() {
        return "api.media.example";
    }

    public static String getBackupHost() {
        return "api2.media.example";
    }
}
