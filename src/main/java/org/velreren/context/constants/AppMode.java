package org.velreren.context.constants;

/** The app's mode: limited (basic browsing before the privacy terms are accepted) or full. */
public class AppMode {
    private static volatile boolean limited;

    public static boolean isLimitedMode() {
        return limited;
    }

    public static void setLimitedMode(boolean value) {
        limited = value;
    }
}
