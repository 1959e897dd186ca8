/*
 * Chooses the server hosts the IM client talks to. Each getter returns a fixed public host unless
 * the test flag is on, in which case the environment type stored on the device picks a test
 * address. getType reads that stored type through the context kept by setContext, and
 * isAllowedPackage checks a caller's package name against a fixed list.
 */
package com.iqiyi.hcim.http;

import android.content.Context;

import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.Logger;

import java.util.Arrays;

public class EnvironmentHelper {
    /**
     * isAllowedPackage needs an exact, case-sensitive match with one of these names; their order
     * does not matter.
     */
    private static final String[] allowedPackages = new String[]{
            "com.iqiyi.imapp",
            "com.iqiyi.pushdemo",
            "com.stzs.im",
            "com.iqiyi.kepler"
    };
    private static boolean useTestEnvironment = false;

    private static Context appContext;

    public static Type getType() {
        String typeStr = DeviceUtils.getEnvironmentType(appContext);
        Logger.debug("EnvironmentHelper get: " + typeStr);
        return Type.parse(typeStr);
    }

    public static String getImHost() {
        if (useTestEnvironment) {
            // PRODUCTION matches no case, so it falls through to the public host.
            switch (getType()) {
                case QUALITY_ASSURANCE:
                    return "203.0.113.86";
                case DEVELOPMENT:
                    return "10.153.126.210:8080";
            }
        }
        return "im-open-ext.example";
    }

    public static String getAtHost() {
        if (useTestEnvironment) {
            switch (getType()) {
                // QUALITY_ASSURANCE and DEVELOPMENT share one address here.
                case QUALITY_ASSURANCE:
                case DEVELOPMENT:
                    return "10.153.136.175";
            }
        }
        return "im-open-at.example";
    }

    public static String getHistHost() {
        if (useTestEnvironment) {
            switch (getType()) {
                case QUALITY_ASSURANCE:
                case DEVELOPMENT:
                    return "10.153.137.97";
            }
        }
        return "im-open-hist.example";
    }

    public static void setContext(final Context context) {
        EnvironmentHelper.appContext = context;
    }

    public static boolean isAllowedPackage(Context context) {
        // Calls getPackageName on the argument, so a null context throws.
        return Arrays.asList(allowedPackages).contains(context.getPackageName());
    }

    public enum Type {
        PRODUCTION,
        QUALITY_ASSURANCE,
        DEVELOPMENT;

        /**
         * Any text that is not exactly a constant name falls back to PRODUCTION. For example,
         * "development" in lower case does so, and so does null, because valueOf throws and the
         * catch swallows it.
         */
        public static Type parse(String type) {
            try {
                return Type.valueOf(type);
            } catch (Exception ignored) {}
            return PRODUCTION;
        }
    }
}
