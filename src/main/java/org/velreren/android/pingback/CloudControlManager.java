/*
 * Holds per-type allow-lists of rpage values that gate pingback categories, plus the
 * storage_prefer and use_mmkv strings, all in static state. Config reaches applyConfig from the
 * switch request or from applyResponse and is saved to a file, which isAllowed reloads once
 * through loadCacheAsync. While enabled is false, applyConfig ignores its input and isAllowed
 * answers false, so setEnabled(true) must come first.
 */
package org.velreren.android.pingback;

import android.os.Build;
import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.net2.ResponseCallback;
import config.AppContext;
import config.ParameterDelegate;
import log.android.LogFacade;
import app.device.DeviceInfoUtil;
import device.info.FileUtils2;
import session.SessionConfig;
import schedule.PingbackScheduler;
import com.velreren.baselib.utils.StringUtils2;

/**
 * 控制Pingback的发送的管理器。
 */
public class CloudControlManager {
    private static final String[] controlKeys = new String[] {"startupexit_pbcldctr", "player_pbcldctr", "act_pbcldctr", "ins_pbcldctr", "qos_pbcldctr", "evt_pbcldctr", "backtrace"};
    /**
     * Only applyConfig fills it. A key is replaced when a later config has a non-empty list for it
     * and is otherwise kept, so rules are never removed.
     */
    private static final HashMap<String, ControlRule> rules = new HashMap<>(controlKeys.length);
    private static String storagePrefer = "";
    private static String useMmkv = "";

    /**
     * isAllowed starts the cache read only while both loaded and loading are false.
     */
    private static boolean loaded = false;
    private static boolean loading = false;
    private static boolean enabled = false;
    private static boolean switchRequestEnabled = true;
    private static boolean switchRequested = false;

    private static void saveCache(String content) {
        File cacheFile = getCacheFile();
        if (cacheFile != null) {
            FileUtils2.writeFile(content == null ? "" : content, cacheFile);
        }
    }

    private static File getCacheFile() {
        File storage = FileUtils2.getPingbackFile(AppContext.get());
        if (storage != null) {
            return new File(storage, "pb_cloud_control");
        }
        return null;
    }

    /**
     * Splits on commas without trimming: "home,search" gives {"home","search"}, but "home, search"
     * gives {"home"," search"}. A missing or empty field gives null.
     */
    private static Set<String> parseRuleSet(JSONObject content, String field) {
        String rule = content.optString(field);
        if (TextUtils.isEmpty(rule)) {
            return null;
        }
        return new HashSet<>(Arrays.asList(rule.split(",")));
    }
    public static String getStoragePrefer() {
        return storagePrefer;
    }

    public static String getUseMmkv() {
        return useMmkv;
    }

    /**
     * The first call posts the cache read and returns at once. Until that read finishes, answers
     * come from the rules already in memory, usually none, which gives false.
     */
    static boolean isAllowed(String type, String rpage) {
        if (type == null || rpage == null || !enabled) {
            return  false;
        }
        if (!loaded && !loading) {
            loadCacheAsync();
        }

        final ControlRule rule = rules.get(type);
        if (rule != null && rule.allows(rpage)) {
            return true;
        }

        return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Setting loading before posting keeps repeated isAllowed calls from queuing more reads.
     * loaded is set even if the file is missing or unparsable, so the read is not retried.
     */
    private static void loadCacheAsync() {
        loading = true;
        PingbackScheduler.post(new Runnable() {
            @Override
            public void run() {
                final File cacheFile = getCacheFile();
                String content = null;
                if (cacheFile != null) {
                    content = FileUtils2.readFile(cacheFile);
                }
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // No rewrite here, since the content came from the cache file.
                        applyConfig(new JSONObject(content), false);
                    } catch (JSONException e) {
                        LogFacade.warnThrowable("PingbackManager.CloudControlManager", e);
                    }
                }
                loaded = true;
                loading = false;
            }
        });
    }

    static boolean isBacktraceAllowed(String rpage) {
        return isAllowed("backtrace", rpage);
    }

    /**
     * Returns the top-level "content" object. An empty body, invalid JSON, or a missing or
     * non-object field gives null, and onResponse then stops.
     */
    private static JSONObject parseContent(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            final JSONObject json = new JSONObject(body);
            return json.optJSONObject("content");
        } catch (JSONException e) {
            LogFacade.logThrowable("PingbackManager.CloudControlManager", e);
        }
        return null;
    }

    /**
     * The flag is set before the platform id check, so only one request is tried per process, even
     * if this call returns early for an empty id.
     */
    static void requestSwitch() {
        if (!switchRequestEnabled || switchRequested) {
            return;
        }
        switchRequested = true;
        final ParameterDelegate params = PingbackFacade.getManager().getConfig();
        if (TextUtils.isEmpty(params.getPlatformId())) {
            return;
        }
        new HttpRequest.RequestBuilder<String>()
                .setMethod(HttpRequest.Method.GET)
                .setUrl("https://iface2.app.example/fusion/3.0/switch/ext")
                .addParam("content", "pingback_ctrl,pingback")
                .addParam("platform_id", params.getPlatformId())
                .addParam("qyid", params.getQyid())
                .addParam("app_k", params.getAppKey())
                .addParam("app_v", params.getAppVersion())
                .addParam("dev_os", Build.VERSION.RELEASE)
                .addParam("dev_ua", StringUtils2.encode(DeviceInfoUtil.getUserAgent()))
                .setCacheEnabled(false)
                .setResponseType(String.class)
                .build()
                .enqueue(new ResponseCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        if (e != null) {
                            LogFacade.logThrowable("PingbackManager.CloudControlManager", e);
                        } else {
                            LogFacade.error("PingbackManager.CloudControlManager", "Failed to request Switch.");
                        }
                    }

                    @Override
                    public void onResponse(String body) {
                        final JSONObject content = parseContent(body);
                        if (content == null) {
                            return;
                        }
                        // Control rules need enabled, but session settings under "pingback" are
                        // applied regardless.
                        if (enabled) {
                            applyConfig(content.optJSONObject("pingback_ctrl"), true);
                        }
                        applySidConfig(content.optJSONObject("pingback"));
                    }
                });
    }

    public static void setSwitchRequestEnabled(boolean enabled) {
        CloudControlManager.switchRequestEnabled = enabled;
    }

    public static void setEnabled(boolean enabled) {
        CloudControlManager.enabled = enabled;
    }

    private static void applyConfig(JSONObject config, boolean writeCache) {
        if (!enabled) {
            return;
        }
        // Set before the empty check, so isAllowed will not start a cache read after any applied
        // config.
        loaded = true;
        // A null or empty config with writeCache clears the cache file but leaves the current
        // rules and strings in place.
        if (config == null || config.length() <= 0) {
            if (writeCache) {
                saveCache("");
            }
            return;
        }
        for (int i = 0, size = controlKeys.length; i < size; i++) {
            final String key = controlKeys[i];
            final Set<String> rule = parseRuleSet(config, key);
            if (rule == null || rule.isEmpty()) {
                continue;
            }
            rules.put(key, new ControlRule(key, rule));
        }
        // Absent fields reset these to "", unlike rules, which keep their earlier values.
        storagePrefer = config.optString("storage_prefer", "");
        useMmkv = config.optString("use_mmkv", "");
        if (writeCache) {
            saveCache(config.toString());
        }
    }

    private static void applySidConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        // Only positive values pass. A missing or non-numeric field falls back to -1, so
        // {"sid_hot_interval":30} sets the interval to 30 and leaves the total alone.
        int interval = config.optInt("sid_hot_interval", -1);
        if (interval > 0) {
            SessionConfig.setHotInterval(interval);
        }
        int limit = config.optInt("sid_total", -1);
        if (limit > 0) {
            SessionConfig.setTotal(limit);
        }
    }

    /**
     * json must not be null. With pingback_ctrl present, it is read like a switch response's
     * "content". Otherwise the whole object is the control config, and no session settings are
     * read.
     */
    static void applyResponse(JSONObject json) {
        if (json.has("pingback_ctrl")) {
            if (enabled) {
                applyConfig(json.optJSONObject("pingback_ctrl"), true);
            }
            applySidConfig(json.optJSONObject("pingback"));
        } else {
            if (enabled) {
                applyConfig(json, true);
            }
        }
    }

    private static class ControlRule {
        final String key;
        final Set<String> values;

        ControlRule(String key, Set<String> values) {
            this.key = key;
            this.values = values;
        }

        /**
         * A null set denies everything; key plays no part in the check.
         */
        boolean allows(String value) {
            return values != null && values.contains(value);
        }
    }
}
