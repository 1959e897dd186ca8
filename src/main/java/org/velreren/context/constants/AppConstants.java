package org.velreren.context.constants;

/** App-wide switches. */
public class AppConstants {
    private static volatile boolean convertUrl;

    /** Whether web links are turned to https before they load. */
    public static boolean shouldConvertUrl() {
        return convertUrl;
    }

    public static void setConvertUrl(boolean convert) {
        convertUrl = convert;
    }
}
