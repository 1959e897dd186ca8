/*
 * Static entry point for reading the OAID. getOaid checks the privacy license. getOaidSync then
 * serves from memory, then from the persisted cache, and otherwise fetches when shouldFetch
 * allows. A fetch goes through fetchOaidAsync, which moves the work off the main thread, to
 * fetchOaidBlocking. That method either asks the shared OaidProvider's bound service or reads what
 * the provider's init has gathered. The provider, sOaidInfo, the SDK status and the native-library
 * flag are process-wide statics.
 */
package org.velreren.video.util.oaid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import cert.CertProvider;
import crash.ExceptionReporter;
import app.identity.AppInfo;
import devicedata.AppInfoProvider;
import devicedata.DeviceInfo2;
import devicedata.ExecutorHolder;
import config.PrivacyApi;
import log.Logger;

public class OaidUtil {

    /**
     * 是否禁止获取OAID
     */
    public static boolean sForbidden = false;

    /**
     * 是否提前抓取OAID
     */
    public static boolean sEarlyFetch = true;

    /**
     * Merged OAID returned to callers. It is also passed to the provider as the origin object that
     * the service connection fills in on connect.
     */
    private static volatile OaidInfo sOaidInfo;
    /**
     * Created lazily by getProvider, one per process.
     */
    private static volatile OaidProvider sProvider;
    private static volatile boolean sFetching = false;
    private static volatile boolean sNativeLoaded = false;
    /**
     * Stays -1 until the SDK reports an init code or a cached record restores one.
     */
    private static int sSdkStatus = -1;

    /**
     * Calling getOaid here can itself start a fetch when nothing is cached or held in memory.
     */
    public static Map<String, String> buildParams(Context context, String from) {
        Map<String, String> params = new HashMap<>(13);
        String uid = AppInfo.getQyid(context);
        params.put("u", uid);
        params.put("p1", "2_22_222");
        params.put("stime", System.currentTimeMillis() + "");
        String deviceModel = DeviceInfo2.getDeviceModel();
        deviceModel = Uri.encode(deviceModel);
        params.put("model", deviceModel);
        String osv = Build.VERSION.RELEASE;
        params.put("osv", osv);
        String oaid = OaidUtil.getOaid(context);
        params.put("oaid", oaid);
        params.put("diy_before_fetch", from);
        params.put("diy_oaid_sdk_status", OaidUtil.getSdkStatus() + "");
        params.put("diy_cert_md5", CertProvider.getCertMd5(context));
        params.put("sdkv", "3.5.5");
        params.put("diy_app_pkg", context.getPackageName());
        params.put("diy_factory", Build.MANUFACTURER);
        String version = AppInfoProvider.getVersionName(context);
        params.put("v", version);
        return params;
    }

    public static synchronized String getOaidSync(Context context, String from) {
        if (sOaidInfo != null && !TextUtils.isEmpty(sOaidInfo.oaid)) {
            return sOaidInfo.oaid;
        }
        OaidInfo cache = OaidProvider.loadCachedOaid(context);
        if (cache != null && !TextUtils.isEmpty(cache.oaid)) {
            sOaidInfo = cache;
            // With this caller tag, a refresh is also started before the cached value is returned.
            // The refresh runs on the executor from the main thread and inline otherwise.
            if ("OaidUtil_Not_Early_Fetch".equals(from)) {
                OaidUtil.fetchOaidAsync(context, from);
            }
            return cache.oaid;
        }
        // With no cache and fetching not allowed, this returns "" without contacting any source.
        if (!shouldFetch(context, cache)) {
            return "";
        }
        return fetchOaidAsync(context, from);
    }

    private static String fetchOaidAsync(final Context context, String from) {
        if (Logger.isEnabled()) {
            Logger.info("QyContext_IQSDK_DeviceId", "fetchOaidInner#from:", from);
        }
        // On the main thread, the blocking fetch is submitted to the shared executor and "" is
        // returned at once. On any other thread, the caller waits for the fetch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ExecutorHolder.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    fetchOaidBlocking(context);
                }
            });
            return "";
        }
        return fetchOaidBlocking(context);
    }

    /**
     * 获取OAID, 未授权时返回空字符串
     * @param context Context
     * @return OAID字符串或空
     */
    public static synchronized String getOaid(Context context) {
        // Checked before any cache, so "" is returned even when a value is stored.
        if (!PrivacyApi.isLicensed()) {
            if (Logger.isEnabled()) {
                Logger.debug("QyContext_IQSDK_DeviceId", "getOaid NOT licensed");
            }
            return "";
        }
        return getOaidSync(context, "OaidUtil_Not_Early_Fetch");
    }

    /**
     * Uses the provider without startInit and asks it to read or bind the in-app OaidService.
     * sOaidInfo is passed as origin, so values read on connect land in it later. IPC exceptions
     * are printed and give "".
     */
    private static String fetchOaidFromSdk(Context context) {
        OaidProvider p = getProvider(context, false);
        try {
            if (sOaidInfo == null) {
                sOaidInfo = new OaidInfo();
            }
            OaidInfo oi = p.getOrFetchOaid(context, sOaidInfo);
            sOaidInfo.update(oi);
            return sOaidInfo.oaid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Synchronized so only one provider is created. startInit runs only for the call that creates
     * it, so a provider first made with false is not initialized here later.
     */
    private static synchronized OaidProvider getProvider(Context context, boolean startInit) {
        if (sProvider == null) {
            sProvider = new OaidProvider(context);
            if (startInit) {
                sProvider.startInit();
            }
        }
        return sProvider;
    }

    private static String getOaidFromProvider(Context context, boolean initSdkService) {
        OaidProvider p = getProvider(context, true);
        // Returns what the provider's init path has gathered so far, without waiting. If the SDK
        // path is off and initSdkService is true, the in-app OaidService is stopped.
        if (p.isSdkLoaded()) {
            OaidInfo oi = p.getOaidInfo();
            if (sOaidInfo == null) {
                sOaidInfo = new OaidInfo();
            }
            sOaidInfo.update(oi);
            return sOaidInfo.oaid;
        }
        if (initSdkService) {
            stopOaidService(context);
        }
        return "";
    }

    public static int getSdkStatus() {
        return sSdkStatus;
    }

    private static synchronized String fetchOaidBlocking(Context context) {
        // If a fetch has already started and a non-empty value is present, that value is returned.
        // Otherwise the fetch runs again.
        if (sFetching) {
            if (sOaidInfo != null && !TextUtils.isEmpty(sOaidInfo.oaid)) {
                return sOaidInfo.oaid;
            }
        }
        sFetching = true;
        // sEarlyFetch chooses the service path through fetchOaidFromSdk, except in the plugin
        // process. With it off, only the provider's init result is read.
        if (sEarlyFetch) {
            // 插件进程中, 直接从provider获取
            if (isPluginProcess(context)) {
                return getOaidFromProvider(context, true);
            }
            return fetchOaidFromSdk(context);
        }
        return getOaidFromProvider(context, false);
    }

    private static boolean isPluginProcess(Context context) {
        // Compares the current process name with the package name plus the ":plugin1" suffix.
        return TextUtils.equals(org.velreren.context.QyContext.getProcessName(context), context.getPackageName() + ":plugin1");
    }

    public static void loadNativeLib() {
        try {
            // System.loadLibrary runs only until it succeeds once. A failure is reported and
            // leaves the flag false, so a later call tries again.
            if (!sNativeLoaded) {
                long start = System.currentTimeMillis();
                System.loadLibrary("msaoaidsec");
                long ts = System.currentTimeMillis() - start;
                sNativeLoaded = true;
                if (Logger.isEnabled()) {
                    Logger.info("QyContext_IQSDK_DeviceId", "loadLibrary, ts=", ts
                        , " thread:", Thread.currentThread()
                        , " stack:", Log.getStackTraceString(new Exception("oaid.loadLibrary")));
                }
            }
        } catch (Throwable t) {
            ExceptionReporter.reportError(t);
        }
    }

    protected static void setSdkStatus(int status) {
        sSdkStatus = status;
    }

    /**
     * Order matters: sForbidden wins first, then a missing cache always fetches, then the device
     * check. Only after that does the cache's own needsRefresh decide.
     */
    private static boolean shouldFetch(Context context, OaidInfo oaid) {
        if (sForbidden) {
            return false;
        }
        if (oaid == null) {
            return true;
        }
        // 华为机器上, 每次都调用SDK的接口获取OAID
        if (DeviceInfo2.isEmui()) {
            return true;
        }
        return oaid.needsRefresh(context);
    }

    /**
     * Stops the in-app OaidService through an explicit component intent.
     */
    private static void stopOaidService(Context context) {
        Intent intent = new Intent(context, OaidService.class);
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
    }
}
