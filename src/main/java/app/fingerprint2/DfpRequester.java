/*
 * Requests a device fingerprint from the server, or sends the daily fingerprint report, after a
 * series of checks: no background requests when that switch is on, only one request at a time,
 * and, for normal requests, a retry limit and a minimum interval. The static requesting flag is
 * set under a class lock and cleared on each early exit, or later by DfpResultCallback or the
 * daily-report listener when the async network call ends. retryCount and lastRequestTime are
 * static, shared by all instances, and touched only on the normal path. Both paths first pass the
 * native cloud config to Protect, logging and ignoring any error.
 */
package app.fingerprint2;

import android.content.Context;

import com.velreren.Protect;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import encoding.EnvEncoder;
import fpnetwork.NetConfig;
import switches.BackgroundSwitch;
import model.DfpResult;
import config.CloudConfigHolder;
import device.fingerprint.CountdownHandler;
import request.DailyReportCallback;
import request.DfpRequestCallback;

import java.util.Map;
import java.util.Random;

import device.fingerprint.LocalDfpProvider;

/**
 * 指纹请求封装
 */
public class DfpRequester {

    /**
     * Read without the lock as a fast rejection, then checked again inside the lock, so two
     * threads that both pass the first check cannot both start a request.
     */
    public volatile static Boolean requesting = false;
    public static long lastRequestTime = 0;
    public static int retryCount = 0;


    /**
     * Daily calls may silently skip the report by sampling and then never call the callback;
     * normal calls end in the callback through DfpResultCallback or notifyFailure.
     */
    public void requestDfp(Context context, Callback<String> callback, boolean isDailyCallback) {
        if (BackgroundSwitch.enabled && EnvEncoder.isAppInBackground()) {
            notifyFailure(callback, "不允许在后台请求dfp");
            return;
        }
        if (requesting) {
            notifyFailure(callback, "正在请求中... 请勿重复请求");
            return;
        }
        synchronized (DfpRequester.class) {
            if (requesting) {
                notifyFailure(callback, "正在请求中... 请勿重复请求");
                return;
            }
            requesting = true;
            CloudConfigHolder.refresh();
            long currentTime = System.currentTimeMillis();
            if (isDailyCallback) {
                // Percentage sampling: nextInt(100) gives 0 to 99 and the report goes ahead only
                // when that value is at most the switch, so a switch of 30 lets 31 of 100 draws
                // through; a null config always skips.
                if (CloudConfigHolder.dfpConfig == null || (CloudConfigHolder.dfpConfig.getDaily_report_switch() < new Random().nextInt(100))) {
                    LocalDfpProvider.reset(context);
                    requesting = false;
                    return;
                }
            } else {
                // The check is greater-than, so with the default limit of 3, calls pass while
                // retryCount is 0, 1, 2 or 3, and the fifth is refused.
                int retryLimit = CloudConfigHolder.dfpConfig == null ? 3 : CloudConfigHolder.dfpConfig.getRequest_retry_limit();
                if (retryCount > retryLimit) {
                    requesting = false;
                    notifyFailure(callback, "请求次数过多，请稍后再试");
                    return;
                }
                // The config value is in seconds; the default 600000 ms is ten minutes, and the
                // first call passes because lastRequestTime starts at 0.
                long interval = CloudConfigHolder.dfpConfig == null ? 600000 : (CloudConfigHolder.dfpConfig.getRequest_retry_interval() * 1000);
                if (lastRequestTime + interval > currentTime) {
                    requesting = false;
                    notifyFailure(callback, "请求间隔过短，请稍后再试");
                    return;
                }
                // Both counters change only after the limit and interval checks pass, so refused
                // calls do not use up retries.
                retryCount = retryCount + 1;
                lastRequestTime = currentTime;
            }
            // A failure in the native setup is only logged, so the request below still goes out.
            try {
                FpDebugLog.log("初始化native云配");
                String ret4Native = Protect.getDFInterface6(CloudConfigHolder.nativeConfig);
                FpDebugLog.log("Finger:RequestDFP---->", "retFromNative: " + ret4Native);
            } catch (Throwable e) {
                FpDebugLog.log(e.getMessage());
            }
            if (isDailyCallback) {
                requestDailyReport(context, callback);
            } else {
                FpDebugLog.log("调用 requestDFP");
                DfpResultCallback onSuccess = new DfpResultCallback(this, context, callback);
                // The local fingerprint and cached params are cleared so that buildParams gathers
                // fresh values instead of reusing old ones.
                LocalDfpProvider.reset(context);
                CountdownHandler.cachedParams = null;
                Map<String, String> params = CountdownHandler.buildParams(context, false, false);
                String dnsServer = NetConfig.serverUrl.getServerUrl();
                String requestUrl = NetConfig.dfpUrl(dnsServer);
                // The call is asynchronous; requesting stays true until DfpRequestCallback reports
                // back through onSuccess.
                EnvEncoder.request(requestUrl, params, new DfpRequestCallback(onSuccess, false, context, false, 0));
            }
        }
    }


    /**
     * Called from requestDfp with requesting already set; the listener clears it, and on success
     * the caller gets null rather than a fingerprint value.
     */
    public final void requestDailyReport(Context context, Callback<String> callback) {
        FpDebugLog.log("调用 requestDailyReport");
        CountdownHandler.CountdownListener onSuccess = new CountdownHandler.CountdownListener() {

            @Override
            public void onSuccess(Object data) {
                DfpResult dfpResult = (DfpResult) data;
                requesting = false;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                notifyFailure(callback, error);
            }
        };

        LocalDfpProvider.reset(context);
        CountdownHandler.cachedParams = null;
        Map<String, String> params = CountdownHandler.buildParams(context, false, false);

        String dnsServer = NetConfig.serverUrl.getServerUrl();
        // The report URL is built by hand from scheme, domain prefix, server and a fixed path, and
        // then passed through reportUrl.
        String requestUrl = NetConfig.reportUrl(NetConfig.scheme + NetConfig.domainPrefix + dnsServer + "/security/dfp/report");
        EnvEncoder.request(requestUrl, params, new DailyReportCallback(onSuccess));
    }

    /**
     * With no callback the message is only logged.
     */
    public final void notifyFailure(Callback<String> callback, String msg) {
        if (callback != null) {
            callback.onFailed(msg);
        } else {
            FpDebugLog.log(msg);
        }
    }
}
