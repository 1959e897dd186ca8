package device.fingerprint;

/**
 * The device fingerprint in memory: the dfp, its ttl (seconds) and expiry time (ms since the
 * epoch) as the server gave them, when it was got (ms), and the server's device id (smid).
 */
public class ValueHolder {
    public static volatile String cachedFingerPrint = "";
    public static volatile String cacheTime;
    public static volatile String expireInterval;
    public static volatile long timestamp;
    public static volatile String smDeviceId;
}
