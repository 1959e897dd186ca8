package config;

import android.content.Context;

import com.google.gson.Gson;
import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.fingerprint3.FingerPrintSpHolder;
import fingerprint.internal.core.common.AppContextHolder;
import switches.BackgroundSwitch;

/**
 * The fingerprint SDK's cloud config in force: the last one that the dfp server sent, kept in the
 * SDK's store; null parts mean the defaults.
 */
public class CloudConfigHolder {
    public static final String SP_KEY = "SP_KEY_CLOUD_CONFIG";

    public static volatile CloudConfigBean cloudConfig;
    public static volatile CloudConfigBean.ContentBean.DfpConfigBean dfpConfig;
    public static volatile String nativeConfig;

    /** Takes the stored config into force. */
    public static void refresh() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return;
        }
        apply(FingerPrintSpHolder.store.get(context, SP_KEY, null));
    }

    /** Keeps a config that the server sent, and takes it into force. */
    public static void save(Context context, String json) {
        FingerPrintSpHolder.store.set(context, SP_KEY, json);
        apply(json);
    }

    private static void apply(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            CloudConfigBean config = new Gson().fromJson(json, CloudConfigBean.class);
            CloudConfigBean.ContentBean content = config == null ? null : config.content;
            cloudConfig = config;
            dfpConfig = content == null ? null : content.dfp_config;
            nativeConfig = content == null ? null : content.native_config;
            BackgroundSwitch.enabled = dfpConfig != null && dfpConfig.bg_request_forbid == 1;
        } catch (RuntimeException e) {
            FpDebugLog.log(e);
        }
    }
}
