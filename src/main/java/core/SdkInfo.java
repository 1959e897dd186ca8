package core;

/** The version of the pingback SDK. */
public final class SdkInfo {
    private SdkInfo() {
    }

    public static String getVersion() {
        return "2.0.0";
    }
}
