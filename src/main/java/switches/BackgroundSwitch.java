package switches;

/**
 * When on, the fingerprint SDK asks for no dfp while the app is in the background (the cloud
 * config's bg_request_forbid turns it on).
 */
public class BackgroundSwitch {
    public static volatile boolean enabled = false;
}
