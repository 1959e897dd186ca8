/*
 * Holds one shared delegate whose setFpConfig copies an application context and the parts of an
 * FpConfigure into static holders that other code reads. Storage and async-post implementations
 * are installed whenever they are supplied. A device-info object triggers a one-time setup guarded
 * by EnvironmentHolder.initialized, which picks the server URL, stores the account session and
 * calls SensitiveApi.init. Failures are caught and passed to FpDebugLog instead of being thrown to
 * the caller.
 */
package com.velreren.security.fingerprint.wrapper;

import keep.KeepAnnotation;

import android.content.Context;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

import fingerprint.internal.core.common.AppContextHolder;

import env.EnvironmentHolder;

import fpnetwork.NetConfig;

import app.fingerprint3.FingerPrintSpHolder;

import fptask.TaskExecutor;

@KeepAnnotation
public class FingerPrintDelegate {

    /**
     * Created eagerly, and getInstance just returns it; the class has no per-instance state, so
     * every effect of setFpConfig lands in static holders.
     */
    public static final FingerPrintDelegate ourInstance = new FingerPrintDelegate();

    public static FingerPrintDelegate getInstance() {
        return ourInstance;
    }

    public void setFpConfig(Context context, FpConfigure fpConfig) {
        try {
            // Set first, before fpConfig is checked, so even a null config stores the context; a
            // null context throws here, and the outer catch then skips every later step.
            AppContextHolder.appContext = context.getApplicationContext();
            if (fpConfig != null) {
                // These two holders are replaced on every call that supplies a non-null value,
                // including calls after initialization, because they run before the initialized
                // check.
                if (fpConfig.getFingerPrintSp() != null) {
                    FingerPrintSpHolder.store = fpConfig.getFingerPrintSp();
                }
                if (fpConfig.getAsyncPost() != null) {
                    TaskExecutor.executor = fpConfig.getAsyncPost();
                }
                //EnvironmentHolder: network, user info, etc.
                IFingerPrintInfo accountSessionWrapper = fpConfig.getDeviceInfo();
                if (accountSessionWrapper != null) {
                    // 确定是否多次初始化
                    if (EnvironmentHolder.initialized) {
                        FpDebugLog.log("请勿多次初始化");
                        return;
                    } else {
                        // The flag is set before the URL and session are stored, so any later call
                        // with device info returns early even if this call fails further on, for
                        // example inside SensitiveApi.init.
                        EnvironmentHolder.initialized = true;
                    }
                    // 确定初始化serverUrl
                    DfpServerUrlEnum defaultUrl = DfpServerUrlEnum.DEFAULT;
                    try {
                        // A null result or a throw from getServerUrl keeps DEFAULT. For example,
                        // an implementation that throws is logged, and NetConfig still gets
                        // DEFAULT.
                        defaultUrl = accountSessionWrapper.getServerUrl() != null
                                ? accountSessionWrapper.getServerUrl() : DfpServerUrlEnum.DEFAULT;
                    } catch (Throwable tr) {
                        FpDebugLog.log(tr);
                    }
                    NetConfig.serverUrl = defaultUrl;
                    EnvironmentHolder.accountSession = accountSessionWrapper;

                    // 初始化敏感API
                    SensitiveApi.init();
                }
            }
        } catch (Throwable ex) {
            // Also catches a null context and any failure from the holders or SensitiveApi.init;
            // the error's toString is logged.
            FpDebugLog.log(ex);
        }
    }
}
