/*
 * Persists identity-related values in two key-value stores under the iqid_v2 group and reads them
 * back with a fallback. Each getter except getCertContent asks providerStore first and turns to
 * prefsStore only when the answer is empty or not positive. Each save method except
 * saveCertContent writes the same value to both stores, provider first. Certificate content is
 * stored instead in a shared preferences singleton keyed by package name, with prefsStore as the
 * backup, and failures on that path are reported rather than thrown.
 */
package app.identity;

import android.content.Context;
import android.text.TextUtils;

import log.Logger;
import prefs.SharedPrefs;
import bg.ErrorReporter2;
import store.PrefsStore;
import store.ProviderStore;
import store.SecureStore;

public class IqidStore {

    /**
     * Primary source for reads; getOaidCertCrc reads only this store.
     */
    private static SecureStore providerStore = new ProviderStore();
    /**
     * Backup source, read when the primary returns an empty string or a number of zero or less.
     */
    private static SecureStore prefsStore = new PrefsStore();

    public static String getCertContent(Context context) {
        try {
            // Suffixing the package name gives each package its own cert entry, and the same key
            // is used in both stores.
            final String key = "key_cert_content_" + context.getPackageName();
            String content = SharedPrefs.getInstance(context).getString(key, "");
            if (Logger.isDebug()) {
                Logger.info("PrefUtil", "getCertContent#bigSP:", content);
            }
            if (TextUtils.isEmpty(content)) {
                content = prefsStore.getString(context, "iqid_v2", key, "");
            }
            return content;
        } catch (Throwable tr) {
            ErrorReporter2.report(tr);
        }
        return "";
    }

    public static String getCloudIqid(Context context) {
        String val = providerStore.getString(context, "iqid_v2", "cloud_iqid", "");
        if (TextUtils.isEmpty(val)) {
            val = prefsStore.getString(context, "iqid_v2", "cloud_iqid", "");
        }
        return val;
    }

    public static String getOaidCertCrc(Context context) {
        // There is no prefsStore fallback here, so an empty provider value comes back as the empty
        // default even if prefsStore holds a value.
        String val = providerStore.getString(context, "iqid_v2", "key_current_oaid_cert_crc", "");
        return val;
    }

    public static String getFakeQyid(Context context) {
        String val = providerStore.getString(context, "iqid_v2", "fake_qyid", "");
        if (TextUtils.isEmpty(val)) {
            val = prefsStore.getString(context, "iqid_v2", "fake_qyid", "");
        }
        return val;
    }

    /**
     * Zero or less counts as unset in both stores, and the final check clamps the result, so -5 in
     * the provider and nothing in prefsStore gives 0.
     */
    public static int getFetchIqidInterval(Context context) {
        int val = providerStore.getInt(context, "iqid_v2", "fetch_iqid_sec_interval", 0);
        if (val <= 0) {
            val = prefsStore.getInt(context, "iqid_v2", "fetch_iqid_sec_interval", 0);
        }
        if (val <= 0) {
            val = 0;
        }
        return val;
    }

    public static String getGoogleGaid(Context context) {
        String val = providerStore.getString(context, "iqid_v2", "google_gaid", "");
        if (TextUtils.isEmpty(val)) {
            val = prefsStore.getString(context, "iqid_v2", "google_gaid", "");
        }
        return val;
    }

    /**
     * Zero or less counts as unset, so when neither store holds a positive time, the -1 default
     * comes back.
     */
    public static long getLastFetchOaidCertTime(Context context) {
        long val = providerStore.getLong(context, "iqid_v2", "last_fetch_oaid_cert_time", -1L);
        if (val <= 0) {
            val = prefsStore.getLong(context, "iqid_v2", "last_fetch_oaid_cert_time", -1L);
        }
        return val;
    }

    public static long getLastFetchTime(Context context) {
        long val = providerStore.getLong(context, "iqid_v2", "last_fetch_time", -1L);
        if (val <= 0) {
            val = prefsStore.getLong(context, "iqid_v2", "last_fetch_time", -1L);
        }
        return val;
    }

    public static String getOemOaidInfo(Context context) {
        String val = providerStore.getString(context, "iqid_v2", "oem_oaid_info", "");
        if (TextUtils.isEmpty(val)) {
            val = prefsStore.getString(context, "iqid_v2", "oem_oaid_info", "");
        }
        return val;
    }

    /**
     * Uses the same provider-then-prefs lookup for any group and key, and returns an empty string
     * when neither store has a value.
     */
    public static String getString(Context context, String prefKey, String key) {
        String val = providerStore.getString(context, prefKey, key, "");
        if (TextUtils.isEmpty(val)) {
            val = prefsStore.getString(context, prefKey, key, "");
        }
        return val;
    }

    /**
     * True only for exactly 1. A provider value of 2 is positive, so prefsStore is skipped and the
     * result is false.
     */
    public static boolean isFetchNeedRefresh(Context context) {
        int val = providerStore.getInt(context, "iqid_v2", "fetch_need_refresh_qyid", 0);
        if (val <= 0) {
            val = prefsStore.getInt(context, "iqid_v2", "fetch_need_refresh_qyid", 0);
        }
        return val == 1;
    }

    /**
     * Writing to both stores keeps them in step, so the read fallback returns the same value.
     */
    public static void putString(Context context, String prefKey, String key, String val) {
        providerStore.putString(context, prefKey, key, val);
        prefsStore.putString(context, prefKey, key, val);
    }

    public static void saveCertContent(Context context, String val) {
        try {
            final String key = "key_cert_content_" + context.getPackageName();
            // Written to the same two places that getCertContent reads, in the same order;
            // providerStore is not involved.
            SharedPrefs.getInstance(context).putString(key, val);
            prefsStore.putString(context, "iqid_v2", key, val);
        } catch (Throwable tr) {
            ErrorReporter2.report(tr);
        }
    }

    public static void saveCloudIqid(Context context, String val) {
        providerStore.putString(context, "iqid_v2", "cloud_iqid", val);
        prefsStore.putString(context, "iqid_v2", "cloud_iqid", val);
    }

    public static void saveFakeQyid(Context context, String val) {
        providerStore.putString(context, "iqid_v2", "fake_qyid", val);
        prefsStore.putString(context, "iqid_v2", "fake_qyid", val);
    }

    /**
     * A negative interval saved here reads back as 0 through getFetchIqidInterval.
     */
    public static void saveFetchIqidInterval(Context context, int val) {
        providerStore.putInt(context, "iqid_v2", "fetch_iqid_sec_interval", val);
        prefsStore.putInt(context, "iqid_v2", "fetch_iqid_sec_interval", val);
    }

    public static void saveGoogleGaid(Context context, String val) {
        providerStore.putString(context, "iqid_v2", "google_gaid", val);
        prefsStore.putString(context, "iqid_v2", "google_gaid", val);
    }

    public static void saveLastFetchOaidCertTime(Context context, long val) {
        providerStore.putLong(context, "iqid_v2", "last_fetch_oaid_cert_time", val);
        prefsStore.putLong(context, "iqid_v2", "last_fetch_oaid_cert_time", val);
    }

    public static void saveLastFetchTime(Context context, long val) {
        providerStore.putLong(context, "iqid_v2", "last_fetch_time", val);
        prefsStore.putLong(context, "iqid_v2", "last_fetch_time", val);
    }

    /**
     * Only 1 makes isFetchNeedRefresh return true; a value of 0 or less in the provider lets the
     * prefsStore value decide.
     */
    public static void saveFetchNeedRefresh(Context context, int val) {
        providerStore.putInt(context, "iqid_v2", "fetch_need_refresh_qyid", val);
        prefsStore.putInt(context, "iqid_v2", "fetch_need_refresh_qyid", val);
    }

    public static void saveOemOaidInfo(Context context, String val) {
        providerStore.putString(context, "iqid_v2", "oem_oaid_info", val);
        prefsStore.putString(context, "iqid_v2", "oem_oaid_info", val);
    }
}
