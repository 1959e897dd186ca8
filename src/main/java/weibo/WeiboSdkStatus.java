package weibo;

/**
 * Whether the Weibo SDK has been set up in this process: its first successful start authorizes
 * from the SDK's init callback, later logins authorize right away.
 */
public class WeiboSdkStatus {
    public static boolean authorized;

    private WeiboSdkStatus() {
    }
}
