/*
 * Holds one public static boolean flag, false until some caller assigns it.
 */
package app.flags;

public class WeiboSdkStatus {
    public static boolean enabled;
}
