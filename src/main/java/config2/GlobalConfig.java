/*
 * Static holder for a tag string, a fallback tag and a readiness flag exposed through isReady.
 */
package config2;

public final class GlobalConfig {
    @Deprecated
    public static String tag = "";
    @Deprecated
    public static String fallbackTag;
    private static boolean ready = false;

    public static boolean isReady() {
        return ready;
    }

    public static void setTag(String tag) {
        GlobalConfig.tag = tag;
    }
}
