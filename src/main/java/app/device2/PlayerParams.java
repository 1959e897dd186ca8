/*
 * Builds query parameters that describe the app, device, network, language and user state, and
 * appends them to a request URL. appendParams merges a base map with an extra map, and the URL
 * itself decides several branches. Card version 3 URLs skip the hardware, IP and screen fields,
 * and plugin fusion URLs get a fuller device JSON. URLs that already hold province_id or qyctxv
 * are not given them again. Static fields cache the special-package check and the launch dates
 * used in the profile JSON, while mbd and acpFlag are read on every build.
 */
package app.device2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.crypto.CryptoFacade;
import app.device.DeviceInfoUtil;
import app.display.ScreenUtils;
import bg.ErrorReporter2;
import prefs.PrefUtil;
import com.velreren.baselib.utils.StringUtils2;
import config2.GlobalConfig;
import config2.ServerHosts;
import net.dorraro.NetworkUtils2;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LangMode;
import org.velreren.context.utils.PlatformUtil;
import log.Logger;

public class PlayerParams {

    /**
     * Tri-state cache for isSpecialPkg: -1 means not yet computed, 1 means special and 0 means not
     * special.
     */
    private static int specialPkgState = -1;

    /**
     * Formatted launch timestamps, filled once by initLaunchDates and then reused for the profile
     * JSON.
     */
    private static String recallTime;
    private static String firstTime;

    /**
     * Read by buildExtraParams on each call: mbd is sent only when non-null, and acp only when
     * acpFlag equals 1.
     */
    public static String mbd;
    public static int acpFlag;

    /**
     * Extra params are merged after base params, so a key present in both, such as req_sn, lang or
     * secure_p, keeps its base position in the LinkedHashMap but takes the extra value. whichApi
     * only selects the api_v value in the base map.
     */
    public static <T extends CharSequence> T appendParams(T url, final Context context, int whichApi) {
        LinkedHashMap<String, String> map = buildBaseParams(context, url.toString(), whichApi);
        map.putAll(buildExtraParams(context, url.toString()));
        return appendToUrl(url, map);
    }

    private static <T extends CharSequence> T appendToUrl(T url, LinkedHashMap<String, String> map) {
        // A String is immutable, so a new string is returned. The builder types are modified in
        // place and the same object is returned. Any other CharSequence comes back unchanged.
        if (url instanceof String) {
            return (T) StringUtils2.appendMap((String) url, map);
        }
        if (url instanceof StringBuilder) {
            StringBuilder builder = (StringBuilder) url;
            boolean append = false;
            // Chooses the separator: a URL with no query gets '?', a URL ending in '?' needs no
            // '&' before the first pair, and any other query needs one. Example: a/b?x=1 becomes
            // a/b?x=1&req_sn=..., while a/b becomes a/b?req_sn=.... Values are appended as given,
            // without encoding.
            if (!url.toString().contains("?")) {
                builder.append("?");
            } else if (url.charAt(url.length() - 1) != '?') {
                append = true;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (append) {
                    builder.append("&");
                }
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                append = true;
            }
        } else if (url instanceof StringBuffer) {
            StringBuffer buffer = (StringBuffer) url;
            boolean append = false;
            if (!url.toString().contains("?")) {
                buffer.append("?");
            } else if (url.charAt(url.length() - 1) != '?') {
                append = true;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (append) {
                    buffer.append("&");
                }
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(entry.getValue());
                append = true;
            }
        }
        return url;
    }

    private static LinkedHashMap<String, String> buildExtraParams(Context context, String url) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("req_sn", String.valueOf(System.currentTimeMillis()));
        map.put("req_times", "0");
        // pps and an empty pu are added only for URLs that are not card version 3; pps is 1 when
        // PackageChecks.isVideoApp is false.
        if (!CardUrls.isCardV3Url(url)) {
            map.put("pps", !PackageChecks.isVideoApp(context) ? "1" : "0");
            map.put("pu", "");
        }
        map.put("secure_p", PlatformUtil.getPlatformName(context));
        int acp = acpFlag;
        if (acp == 1) {
            map.put("acp", String.valueOf(acp));
        }
        String mbdValue = mbd;
        if (mbdValue != null) {
            map.put("mbd", mbdValue);
        }
        // api_v and psp_status go only to the main host or to card version 3 URLs, while app_gv
        // also accepts the backup host. Host matching is a substring test on the whole URL.
        if (url.contains(ServerHosts.getHost()) || CardUrls.isCardV3Url(url)) {
            map.put("api_v", getApiVersion());
            map.put("psp_status", "1");
        }
        if (url.contains(ServerHosts.getHost()) || url.contains(ServerHosts.getBackupHost()) || CardUrls.isCardV3Url(url)) {
            map.put("app_gv", QyContext.getGlobalVersion());
        }
        map.put("lang", LangMode.getLang());
        map.put("app_lm", LangMode.getAppLm());
        // qyctxv is skipped when the URL already carries it as the first or a later parameter, so
        // the caller's value is not duplicated.
        if (!url.contains("?qyctxv=") && !url.contains("&qyctxv=")) {
            map.put("qyctxv", "" + CryptoFacade.getVersion());
        }
        return map;
    }

    private static LinkedHashMap<String, String> buildBaseParams(final Context context, String url, int whichApi) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        Context mContext = context;
        // A null context throws when logging is enabled, so the mistake shows up during
        // development; otherwise the application context is used.
        if (mContext == null) {
            if (Logger.isEnabled()) {
                throw new RuntimeException("mContext is null, please pass validate context to component lib");
            }
            mContext = QyContext.getAppContext();
        }

        map.put("req_sn", String.valueOf(System.currentTimeMillis()));
        map.put("req_times", "0");
        map.put("app_k", QyContext.getAppKey());
        map.put("app_v", QyContext.getClientVersion(mContext));
        map.put("app_gv", QyContext.getGlobalVersion());
        map.put("app_t", PlatformUtil.getRegionType(mContext));
        map.put("platform_id", QyContext.getPlatformCode(mContext));
        map.put("dev_os", DeviceInfoUtil.getOsVersion());
        map.put("dev_ua", DeviceInfoCache.getHardwareInfo());
        map.put("net_sts", getNetStatus(mContext));
        String qyid = QyContext.getQiyiId(mContext);
        map.put("qyid", qyid);
        map.put("scrn_scale", DeviceInfoCache.getCachedDeviceType(mContext));
        map.put("lang", LangMode.getLang());
        map.put("app_lm", LangMode.getAppLm());

        String oaid = QyContext.getOaid(mContext);
        map.put("oaid", oaid);
        //user info
        String uid = "";
        map.put("psp_uid", uid);

        String cookieQencry = "";
        map.put("psp_sub_uid", cookieQencry);

        String cookie = "";
        map.put("psp_cki", cookie);

        String userStatus = "1";
        map.put("psp_status", userStatus);

        String sv = "1";
        map.put("secure_v", sv);

        String sp = PlatformUtil.getPlatformName(mContext);
        map.put("secure_p", sp);

        map.put("cupid_v", StringUtils2.getCupidVersion(""));

        String CORE = "";
        if (!TextUtils.isEmpty(CORE)) {
            map.put("core", CORE);
        }
        // Only whichApi values 3, 31 and 34 add api_v. 31 and 34 fix it to 3.1 and 3.4, 3 uses
        // getApiVersion, and any other value omits it.
        if (whichApi == 3 || whichApi == 31 || whichApi == 34) {
            if (whichApi == 31) {
                map.put("api_v", "3.1");
            } else if (whichApi == 34) {
                map.put("api_v", "3.4");
            } else {
                map.put("api_v", getApiVersion());
            }

        }

        String profileString = getProfile(mContext);
        map.put("profile", profileString);

        // unlog_sub is 1 when the KEY_MERGE preference is true, else 0.
        map.put("unlog_sub", PrefUtil.getBoolean(mContext, "KEY_MERGE", false) ? "1" : "0");
        // Card version 3 URLs leave out this whole block of customer count, hardware, IP and
        // screen fields.
        if (!CardUrls.isCardV3Url(url)) {
            map.put("cust_count", PrefUtil.getString(mContext, "cust_count", ""));

            String dev_hw;
            // Plugin fusion URLs get the device info JSON; all other URLs get the hardware JSON.
            if (CardUrls.isPluginFusionUrl(url)) {
                dev_hw = DeviceInfoJson.getDeviceInfoJson(mContext);
            } else {
                dev_hw = DeviceInfoJson.getHardwareJson();
            }
            map.put("dev_hw", dev_hw);

            String IP = PrefUtil.getString(mContext, "PPS_IP_MESSAGE", "");
            map.put("net_ip", IP);

            map.put("scrn_sts", "1");
            map.put("scrn_res", ScreenUtils.getScreenSizeString(mContext, ","));

            map.put("scrn_dpi", DeviceInfoCache.getCachedVersionCode(mContext));
            map.put("psp_vip", "0");

            map.put("client_ip", PrefUtil.getString(mContext, "PPS_IP_MESSAGE", ""));
        }
        if (!url.contains("province_id")) {
            map.put("province_id", getProvinceId(mContext));
        }

        // upd is sent only when the stored ad switch equals 1; otherwise it is absent rather than
        // sent as 0.
        String adSwitch = PrefUtil.getString(mContext, "ad_switch_in_privacy_setting", "0");
        if ("1".equals(adSwitch)) {
            map.put("upd", adSwitch);
        }

        if (!url.contains("?qyctxv=") && !url.contains("&qyctxv=")) {
            map.put("qyctxv", "" + CryptoFacade.getVersion());
        }
        return map;
    }

    private static void initLaunchDates(Context context) {
        // Returns early once both dates are set, so they are computed at most once per process.
        if (!TextUtils.isEmpty(recallTime) && !TextUtils.isEmpty(firstTime)) {
            return;
        }
        // A stored 0 means no first launch was recorded, so the current time is stored and used.
        // firstTime is formatted as yyyyMMdd from that timestamp, and recallTime as yyyyMMddHHmmss
        // from the time of this first call.
        long firstRunTim = PrefUtil.getLong(context, "first_launch_app_ts", 0L);
        if (firstRunTim == 0) {
            firstRunTim = System.currentTimeMillis();
            PrefUtil.putLong(context, "first_launch_app_ts", firstRunTim);
        }
        firstTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(firstRunTim));
        recallTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * 1023 is treated as unset. current_local_site is tried first, then local_site, and if both
     * are 1023 the result is 2007. Example: current 1023 and local 5 gives 5.
     */
    public static String getProvinceId(Context context) {
        int provinceId = PrefUtil.getInt(context, "current_local_site", 1023);
        if (provinceId == 1023) {
            provinceId = PrefUtil.getInt(context, "local_site", 1023);
        }
        if (provinceId == 1023) {
            provinceId = 2007;
        }
        return String.valueOf(provinceId);
    }

    /**
     * Any Throwable while collecting these fields makes the method return null instead of a
     * partial map, so callers must check for null. The MAC address has its colons replaced by
     * hyphens and is upper-cased.
     */
    public static LinkedHashMap<String, String> getWscParams(Context context) {
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("wsc_tt", PlatformUtil.isGPad() ? "03" : "02");
            map.put("wsc_ost", "14");
            map.put("wsc_osl", Uri.encode(Locale.getDefault().getLanguage()));
            map.put("wsc_st", QyContext.getClientVersion(context));
            map.put("wsc_sm", QyContext.getMacAddress(context).replace(':', '-').toUpperCase());
            map.put("wsc_istr", QyContext.getQiyiId(context));
            map.put("wsc_sp", "");
            map.put("wsc_iip", "");
            map.put("wsc_sid", String.valueOf(DeviceInfoUtil.getSessionId(context)));
            map.put("wsc_cc", "");
            map.put("wsc_isc", DeviceInfoUtil.getInstallSource(context));
            map.put("wsc_ldt", Uri.encode(DeviceInfoUtil.getLocalTime()));
            map.put("wsc_imei", QyContext.getImei(context));
            return map;
        } catch (Throwable ex) {
            return null;
        }
    }

    public static String getApiVersion() {
        String version = "";
        TextUtils.isEmpty(version);
        return version;
    }

    public static String getNetStatus(Context context) {
        // Whether the package is special is computed once and then cached in specialPkgState.
        if (isSpecialPkg(context)) {
            return NetworkUtils2.getNetworkTypeCodeOrCached(context);
        }
        return NetworkUtils2.getNetworkTypeCode(context);
    }

    /**
     * Starts from the stored profile string only if it decodes as UTF-8 to a non-empty value, and
     * reports an error otherwise. Before GlobalConfig is ready, that string is returned as is.
     * Afterwards it is parsed as JSON, or replaced by an empty object if it is absent or invalid,
     * and recall_firstdate and first_time are added to it.
     */
    public static String getProfile(Context context) {
        String profile = "";
        String spProfile = PrefUtil.getString(context, "profile", "");
        if (!TextUtils.isEmpty(spProfile)) {
            String spProfileDecode = StringUtils2.decode(spProfile, "utf-8");
            if (TextUtils.isEmpty(spProfileDecode)) {
                ErrorReporter2.report(new Exception("getProfile_invalid"));
            } else {
                profile = spProfile;
            }
        }
        if (!GlobalConfig.isReady()) {
            Logger.log("profile", "get profile from baselib:", profile);
            return profile;
        }
        JSONObject obj;
        if (TextUtils.isEmpty(profile)) {
            obj = new JSONObject();
        } else {
            try {
                obj = new JSONObject(profile);
            } catch (JSONException ignored) {
                obj = new JSONObject();
            }
        }
        try {
            initLaunchDates(context);
            obj.put("recall_firstdate", recallTime);
            obj.put("first_time", firstTime);
        } catch (JSONException e) {
            ErrorReporter2.report(e);
        }
        Logger.log("profile", "special pkg profile from baselib:", profile);
        return obj.toString();
    }


    /**
     * 是否属于特殊包，结果缓存在 specialPkgState 中
     */
    private static boolean isSpecialPkg(Context context) {
        // A null context returns false without caching anything, so a later call with a real
        // context still computes the state.
        if (context == null) {
            return false;
        }
        if (specialPkgState != -1) {
            return specialPkgState == 1;
        }
        boolean isVideo = PackageChecks.isVideoApp(context);
        boolean isCombined = QyContext.isCombinedPackage(context);
        // The package is special only when it is both a video app and a combined package.
        if (isVideo && isCombined) {
            specialPkgState = 1;
        } else {
            specialPkgState = 0;
        }
        return specialPkgState == 1;
    }
}
