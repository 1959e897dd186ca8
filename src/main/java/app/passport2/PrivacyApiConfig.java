/*
 * Registers a privacy delegate whose interval lookups are served from four preference values, each
 * read once and cached. Its license check is served from a cached privacy-accepted flag.
 * initPrivacyApi must run before the delegate can answer anything. After that, each getter reads
 * its preference on first use and keeps the value in a static field for the rest of the process.
 */
package app.passport2;

import android.content.Context;

import org.velreren.context.QyContext;

import prefs.PrefUtil;
import privacy.PrivacyChecker;
import config.PrivacyApi;
import config.PrivacyDelegate;

public class PrivacyApiConfig {
    /**
     * Public, so it can be set from outside; once true, isPrivacyApiEnabled no longer asks
     * PrivacyChecker.
     */
    public static boolean privacyChecked;

    // -2 marks a period that has not been read from preferences yet
    private static long blockApiPeriod = -2, majorApiPeriod = -2, normalApiPeriod = -2, ssidApiPeriod = -2;

    private static long getBlockApiPeriod() {
        // A missing preference yields -1, which differs from the -2 sentinel, so the preference is
        // read only once.
        if (blockApiPeriod == -2) {
            blockApiPeriod = PrefUtil.getLong(QyContext.j(), "privacy_block_api_period", -1);
        }
        return blockApiPeriod;
    }

    private static long getMajorApiPeriod() {
        if (majorApiPeriod == -2) {
            majorApiPeriod = PrefUtil.getLong(QyContext.j(), "privacy_major_api_period", -1);
        }
        return majorApiPeriod;
    }

    private static long getNormalApiPeriod() {
        if (normalApiPeriod == -2) {
            // The normal period defaults to 0, unlike block and major, which default to -1.
            normalApiPeriod = PrefUtil.getLong(QyContext.j(), "privacy_normal_api_period", 0);
        }
        return normalApiPeriod;
    }

    private static long getSsidApiPeriod() {
        if (ssidApiPeriod == -2) {
            // Defaults to 10 * 60 = 600 when no preference is stored.
            ssidApiPeriod = PrefUtil.getLong(QyContext.j(), "privacy_ssid_api_period", 10 * 60);
        }
        return ssidApiPeriod;
    }

    public static boolean isPrivacyApiEnabled() {
        // Only true is cached: a false answer makes the next call ask PrivacyChecker again.
        if (!privacyChecked) {
            privacyChecked = PrivacyChecker.isPrivacyAccepted();
        }
        return privacyChecked;
    }

    public static void initPrivacyApi() {
        PrivacyApi.setPrivacyDelegate(new PrivacyDelegate() {
            @Override
            public boolean isPermitted(Context context) {
                return QyContext.A(context);
            }

            @Override
            public long getIntervalTime(int i) {
                // Type 1 maps to block, 2 to major and 4 to ssid; any other value, such as 0 or 3,
                // falls through to the normal period.
                if (i == 1) {
                    return PrivacyApiConfig.getBlockApiPeriod();
                } else if (i == 2) {
                    return PrivacyApiConfig.getMajorApiPeriod();
                } else if (i == 4) {
                    return PrivacyApiConfig.getSsidApiPeriod();
                } else {
                    return PrivacyApiConfig.getNormalApiPeriod();
                }
            }

            @Override
            public boolean isLicensed() {
                return PrivacyApiConfig.isPrivacyApiEnabled();
            }

            @Override
            public Context getContext() {
                return QyContext.j();
            }
        });
    }

}
