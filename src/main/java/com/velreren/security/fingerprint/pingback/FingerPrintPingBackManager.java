/*
 * Reports fingerprint SDK errors as pingback events. Each error-specific sender builds a small map
 * with a diy_code, and send adds app, device and SDK fields, then posts it to the main thread
 * after two seconds. A cloud config switch can turn sending off, and a static counter caps how
 * many events go out per process. Dimension errors collect in a shared static map through
 * addDimenError; any send that finds the map non-empty attaches it as one JSON field and then
 * replaces it. The pingback manager is created lazily on the first delayed send that finds no
 * manager registered for the current business key.
 */
package com.velreren.security.fingerprint.pingback;

import annotation.KeepAnnotation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import device.fingerprint.JsonFileUtil;

import fingerprint.internal.core.common.AppContextHolder;

import config.CloudConfigHolder;

import delegate.VerifyParameterDelegate;

import request.PingbackRequestFactory;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.PingbackManagerRegistry;
import org.velreren.android.pingback.PingbackFacade;
import org.velreren.android.pingback.PingbackInitializer;
import org.velreren.android.pingback.PingbackManager;

@KeepAnnotation
public class FingerPrintPingBackManager {

    public static final String T = "11";
    public static final String CT = "sign_a";

    /**
     * Keyed by file, so a second error for the same file replaces the earlier name.
     */
    public static Map<String, String> dimenErrorMap = new HashMap<>();
    /**
     * Created on the first send, bound to the main looper, and reused for every later delayed
     * post.
     */
    public static Handler pingbackHandler;

    public final static String pingbackBizKey = "com.velreren.security.fingerprint";

    /**
     * Counts the events accepted by send since the class loaded. It is compared against the cloud
     * limit and is not reset in this class.
     */
    public static int sentCount = 0;

    public static final VerifyParameterDelegate verifyParameterDelegateImpl = new VerifyParameterDelegate();
    /**
     * Built by the first delayed send that finds no registered manager for the facade's current
     * key, then reused by later sends.
     */
    public static PingbackManager manager;

    public static void addDimenError(String file, String name) {
        dimenErrorMap.put(file, name);
    }

    /**
     * Swaps in a new map rather than clearing the old one, so a reference taken earlier keeps its
     * entries.
     */
    public static void cleanDimenError() {
        dimenErrorMap = new HashMap<>();
    }

    /**
     * Returns "" when the package lookup throws or yields no info. A null versionName is still
     * passed through.
     */
    public static String getVersionName() {
        Context context = AppContextHolder.appContext;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
        return "";
    }

    /**
     * Fills the caller's map in place with the common fields, and the same map object is what gets
     * queued.
     */
    public static void send(final Map<String, String> params) {
        CloudConfigBean.ContentBean.DfpConfigBean dfpConfig = CloudConfigHolder.dfpConfig;
        // With a config present, a switch value of 0 disables sending. With no config, sending
        // goes ahead.
        if (dfpConfig != null) {
            int pb_switch = dfpConfig.getPb_switch_android();
            if (pb_switch == 0) {
                return;
            }
        }
        dfpConfig = CloudConfigHolder.dfpConfig;
        // The limit defaults to 5 when no config is loaded. For example, with a limit of 5 the
        // sixth call returns before counting.
        int pb_limit = dfpConfig == null ? 5 : dfpConfig.getPb_limit_android();
        if (sentCount >= pb_limit) {
            return;
        }
        // Counted before the post, so an event that later fails to send still uses up its quota.
        sentCount++;
        final Context context = AppContextHolder.appContext;
        params.put("p1", "7_72_105");
        params.put("t", T);
        params.put("diy_sys_name", "ANDROID");
        params.put("diy_app_name", context.getPackageName());
        params.put("diy_app_version", getVersionName());
        params.put("diy_sdk_version", "2.2.9");
        params.put("diy_dfp", FingerPrintManager.getInstance().realGetCache(context, null));
        params.put("diy_ts", "" + System.currentTimeMillis());
        params.put("diy_platform", "ANDROID");
        params.put("diy_sys_version", Build.VERSION.RELEASE);
        // Pending dimension errors ride along on whatever event is sent next, and the map is
        // replaced so each batch goes out once.
        if (!dimenErrorMap.isEmpty()) {
            params.put("diy_error_dims", JsonFileUtil.toJsonObject(dimenErrorMap).toString());
            cleanDimenError();
        }
        if (pingbackHandler == null) {
            pingbackHandler = new Handler(context.getMainLooper());
        }
        // Runs on the main thread two seconds later and reads params only then, so any change the
        // caller makes to the map before that point shows up in the event.
        pingbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If some manager is already registered for the facade's current key, the request
                // sends itself. Otherwise this class sets its own key and initialises its own
                // manager once.
                if (PingbackManagerRegistry.find(PingbackFacade.getBizKey()) == null) {
                    if (manager == null) {
                        PingbackFacade.setBizKey(pingbackBizKey);
                        PingbackInitializer initializer = new PingbackInitializer(context, pingbackBizKey,
                                verifyParameterDelegateImpl);
                        manager = initializer.initAndGet();
                    }
                    manager.send(PingbackRequestFactory.create(CT, params));
                } else {
                    PingbackRequestFactory.create(CT, params).send();
                }
            }
        }, 2 * DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Sends only when errors are pending. The errors themselves are attached by send, not here.
     */
    public static void sendDimenError() {
        try {
            if (!dimenErrorMap.isEmpty()) {
                Map<String, String> e1 = new HashMap<>();
                e1.put("diy_code", "B30000");
                send(e1);
            }
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * The code is "B2" followed by the HTTP status, so 404 gives "B2404".
     */
    public static void sendWithHttpError(int httpCode, String error) {
        try {
            Map<String, String> e1 = new HashMap<>();
            e1.put("diy_code", "B2" + httpCode);
            e1.put("diy_error", error);
            send(e1);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * Packs dimension, path and reason into one JSON object stored under diy_error.
     */
    public static void sendWithSaveDfpError(String dimen, String path, String reason) {
        try {
            Map<String, String> e1 = new HashMap<>();
            e1.put("diy_code", "B30001");

            Map<String, String> map = new HashMap<>();
            map.put("key", dimen);
            map.put("value", path);
            map.put("reason", reason);
            e1.put("diy_error", JsonFileUtil.toJsonObject(map).toString());
            send(e1);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * The server code gets a "B1" prefix, so "7" gives "B17".
     */
    public static void sendWithServerLogicError(String code) {
        try {
            Map<String, String> e1 = new HashMap<>();
            e1.put("diy_code", "B1" + code);
            send(e1);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }
}
