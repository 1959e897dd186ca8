/*
 * Provides two static time gates shared by every caller. isThrottled rejects any call within 2500
 * ms of the last accepted one. isRetryAllowed always passes while enabled, but after
 * setEnabled(false) it admits one call per 8000 ms.
 */
package login.dispatch;

/**
 * 请求控制
 */
public class RequestThrottle {

    private static long lastRetryTime = 0l;
    private static long lastCheckTime = 0l;
    private static boolean enabled = true;

    /**
     * 限频请求
     */
    public static boolean isThrottled() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only an accepted call moves lastRetryTime, so rejected calls don't push the wait back:
        // accepted at 0 ms, rejected at 2000 ms, accepted at 2500 ms.
        if (currentTimeMillis - lastRetryTime < 2500l) {
            return true;
        } else {
            lastRetryTime = currentTimeMillis;
            return false;
        }
    }

    /**
     * 是否允许重试请求
     */
    public static boolean isRetryAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        if (isEnabled()) {
            lastCheckTime = currentTimeMillis;
            return true;
        } else if (currentTimeMillis - lastCheckTime < 8000l) {
            return false;
        } else {
            lastCheckTime = currentTimeMillis;
            return true;
        }
    }

    static private boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        RequestThrottle.enabled = enabled;
    }
}
