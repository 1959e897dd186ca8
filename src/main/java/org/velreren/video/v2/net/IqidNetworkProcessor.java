/*
 * IqidNetworkProcessor is a process-wide singleton that fetches a cloud identifier and an OAID
 * certificate. fetchIqid checks the stored last fetch time, interval and refresh flag in IqidStore
 * and, when due, POSTs the Base64 of the collected device model. It stores the returned iqid,
 * interval and refresh flag. If the OAID was empty when the body was built, it registers a
 * one-shot callback that retryIfNeeded later runs to repeat the request. fetchOaidCert runs at
 * most once per local calendar day: it downloads a certificate, checks its hash against the given
 * crc, and saves it only when it differs from the current one. Both entry points move the work to
 * the executor when called on the main thread and run inline otherwise.
 */
package org.velreren.video.v2.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import cert.CertProvider;
import crash.ExceptionReporter;
import report.ErrorReporter;
import deviceinfo.DeviceInfoCollector;
import devicedata.ExecutorHolder;
import dj.PluginConfigReader;
import deviceid.DeviceIdManager;
import app.identity.AppInfo;
import app.identity.IqidStore;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.bean.IqidModel;
import codec.HashCodec;
import log.Logger;
import devicedata.AppInfoProvider;
import devicedata.Base64Utils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class IqidNetworkProcessor {
    private static final String TAG = "QyContext_IQSDK_NetworkProcessor";
    /**
     * Static and shared by every caller; it is set before a certificate download is started, and
     * while it is true later fetchOaidCert calls return early.
     */
    private static volatile boolean isFetchingCert = false;
    private BaseHttpClient httpClient = new HttpClientImpl();
    /**
     * Set by buildRequestBody each time a body is built and read after the request and inside the
     * retry callback; volatile makes the executor thread's writes visible to other threads.
     */
    private volatile boolean isOaidEmpty = false;
    private volatile RetryCallback retryCallback;
    /**
     * Uses the shared executor from ExecutorHolder when one exists, otherwise a private pool with
     * a single thread, so background fetches from this class then run one at a time.
     */
    private Executor executor = ExecutorHolder.getExecutor() != null ? ExecutorHolder.getExecutor() : Executors.newFixedThreadPool(1);

    public interface RetryCallback {
        void onRetry();
    }

    /**
     * Builds the query from AppInfo's parameters without the gps entry, joined as key=value pairs;
     * for entries a=1 and b=2 the result ends in "fetchIqid?a=1&b=2", in the map's own iteration
     * order.
     */
    private String buildFetchUrl(Context context) {
        StringBuilder sb = new StringBuilder("https://id-service.example/iqid_service/fetchIqid?");
        Map<String, String> buildParams = AppInfo.buildParams(context);
        if (buildParams.containsKey("gps")) {
            buildParams.remove("gps");
        }
        Iterator<Map.Entry<String, String>> it = buildParams.entrySet().iterator();
        // The flag puts an ampersand only between pairs, never before the first or after the last.
        boolean hasParam = false;
        while (it.hasNext()) {
            if (hasParam) {
                sb.append("&");
            }
            Map.Entry<String, String> next = it.next();
            sb.append(next.getKey());
            sb.append("=");
            sb.append(next.getValue());
            hasParam = true;
        }
        return sb.toString();
    }

    private String buildRequestBody(Context context) {
        IqidModel model = DeviceInfoCollector.collectDeviceInfo(context);
        // The OAID check is a side effect that fetchIqidSync relies on: it is read right after
        // requestInternal returns to decide whether to register a retry.
        this.isOaidEmpty = TextUtils.isEmpty(model.oaid);
        if (Logger.isDebug()) {
            Logger.debug(TAG, "getBody#mIsOAIDEmpty:", Boolean.valueOf(this.isOaidEmpty));
        }
        return Base64Utils.encodeBase64(model.toString());
    }

    public static IqidNetworkProcessor getInstance() {
        return SingletonHolder.instance;
    }

    private void reportError(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
        ErrorReporter.report(e, "IQID-fetchIqid-error1", null);
    }

    /**
     * An empty iqid keeps the previously stored one, and an interval of zero or less keeps the
     * stored interval, but the fetch time and refresh flag are always overwritten; an empty iqid
     * or a negative interval is also reported, and the cached qyid is cleared in every case.
     */
    private void saveIqidResult(Context context, String iqid, int interval, int refresh) {
        if (!TextUtils.isEmpty(iqid)) {
            IqidStore.saveCloudIqid(context, iqid);
        }
        if (interval > 0) {
            IqidStore.saveFetchIqidInterval(context, interval);
        }
        IqidStore.saveLastFetchTime(context, System.currentTimeMillis());
        IqidStore.saveFetchNeedRefresh(context, refresh);
        if (TextUtils.isEmpty(iqid) || interval < 0) {
            String message = "iqid-response:iqid=" + iqid + ";secInterval=" + interval;
            ErrorReporter.report(new IOException(message), "IQID-fetchIqid-error2", null);
            Log.e(TAG, message);
        }
        DeviceIdManager.clearQyId(context);
    }

    private void fetchIqidSync(final Context context) {
        long lastFetchTime = IqidStore.getLastFetchTime(context);
        final int fetchIqidInterval = IqidStore.getFetchIqidInterval(context);
        boolean isFetchNeedRefresh = IqidStore.isFetchNeedRefresh(context);
        // A request is due when no fetch has been stored, when the interval has passed, or when
        // the refresh flag is set. Example: last fetch at 1,000,000 ms, interval 3600 s, now
        // 4,000,000 ms gives 3,000,000 < 3,600,000, so no request. Math.abs also treats a clock
        // set backwards as elapsed time, and the long cast keeps seconds times 1000 from
        // overflowing an int.
        boolean isRequest = (lastFetchTime <= 0 || Math.abs(System.currentTimeMillis() - lastFetchTime) >= ((long) fetchIqidInterval) * 1000) || isFetchNeedRefresh;
        if (Logger.isDebug()) {
            Logger.debug(TAG, "fetchIqidSync#isNeedRefreshQyid:", Boolean.valueOf(isFetchNeedRefresh), " isRequest:", Boolean.valueOf(isRequest), " secInterval:", Integer.valueOf(fetchIqidInterval));
        }
        if (!isRequest) {
            return;
        }
        // requestInternal is synchronous, so isOaidEmpty checked next reflects the body of this
        // very request, unless the context was null and no body was built.
        requestInternal(context, fetchIqidInterval);
        if (this.isOaidEmpty) {
            // Request once more when the OAID becomes available later.
            setRetryCallback(new RetryCallback() {
                @Override
                public void onRetry() {
                    if (Logger.isDebug()) {
                        Logger.debug(IqidNetworkProcessor.TAG, "fetchIqidSync#Retry, mIsOAIDEmpty:", Boolean.valueOf(IqidNetworkProcessor.this.isOaidEmpty));
                    }
                    // The flag and the callback are cleared before re-requesting, so the retry
                    // happens at most once; it skips the interval check and reuses the interval
                    // read before the first request.
                    if (IqidNetworkProcessor.this.isOaidEmpty) {
                        IqidNetworkProcessor.this.isOaidEmpty = false;
                        IqidNetworkProcessor.this.setRetryCallback(null);
                        IqidNetworkProcessor.this.requestInternal(context, fetchIqidInterval);
                        ErrorReporter.report(new IOException("IQID-RETRY"), "IQID-RETRY", null);
                    }
                }
            });
        } else {
            Logger.warn(TAG, "fetchIqidSync, has get OAID");
        }
    }

    /**
     * Without permission nothing is fetched. On the main thread the work goes to the executor,
     * because Android forbids network calls there; on any other thread it runs inline and blocks
     * the caller.
     */
    public void fetchIqid(final Context context, boolean isFetchPermission) {
        if (!isFetchPermission) {
            Log.e(TAG, "fetchIqid not allow");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    IqidNetworkProcessor.this.fetchIqidSync(context);
                }
            });
        } else {
            fetchIqidSync(context);
        }
    }

    /**
     * The response must have integer code 0 and a data object with non-empty crc and content; the
     * hash of the Base64-decoded content must equal crc ignoring case, and the crc must differ
     * from the current certificate's. Only then is the still-encoded content saved and
     * CertProvider refreshed. Any throwable is reported and swallowed.
     */
    private void fetchOaidCertSync(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Request<?> request = new Request.Builder<>().setUrl(url).setMethod(Request.METHOD.GET).build();
            PluginConfigReader result = this.httpClient.performRequest(request, null);
            if (!result.isSuccessful() || TextUtils.isEmpty(result.body)) {
                Logger.warn(TAG, "fetchOaidCertSync fail!");
                return;
            }
            JSONObject json = new JSONObject(result.body);
            if (Logger.isDebug()) {
                Logger.debug(TAG, "fetchOaidCertSync#result:", json);
            }
            int code = json.optInt("code");
            JSONObject data = json.optJSONObject("data");
            if (code != 0 || data == null) {
                return;
            }
            String crc = data.optString("crc");
            String content = data.optString("content");
            if (TextUtils.isEmpty(crc) || TextUtils.isEmpty(content)) {
                return;
            }
            String decodeBase64Content = Base64Utils.decodeBase64(content);
            String decodedCrc = HashCodec.hash(decodeBase64Content);
            if (Logger.isDebug()) {
                Logger.debug(TAG, "fetchOaidCertSync, decodedCrc:", decodedCrc, " decodeBase64Content:", decodeBase64Content);
            }
            if (crc.equalsIgnoreCase(decodedCrc) && !crc.equalsIgnoreCase(CertProvider.getCertCrc(context))) {
                IqidStore.saveCertContent(context, content);
                CertProvider.refresh(context);
                if (Logger.isDebug()) {
                    Logger.info(TAG, "fetchOaidCertSync#saveCertContent");
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    public void fetchOaidCert(final Context context) {
        long lastFetchOaidCertTime = IqidStore.getLastFetchOaidCertTime(context);
        if (Logger.isDebug()) {
            Logger.debug(TAG, "fetchOaidCert:", Long.valueOf(lastFetchOaidCertTime), " isToday:", Boolean.valueOf(DateUtils.isToday(lastFetchOaidCertTime)));
        }
        // DateUtils.isToday compares against the device's local calendar day, so a fetch at any
        // hour blocks further attempts until after midnight.
        if (lastFetchOaidCertTime > 0 && DateUtils.isToday(lastFetchOaidCertTime)) {
            return;
        }
        final String certUrl = CertProvider.getCertUrl(context);
        if (Logger.isDebug()) {
            Logger.debug(TAG, "fetchOaidCert, url:", certUrl);
        }
        if (context == null || TextUtils.isEmpty(certUrl)) {
            Logger.warn(TAG, "fetchOaidCert return1");
            return;
        }
        // When AppInfoProvider reports enabled, a stored OAID cert crc equal to the current
        // certificate's crc means no download is needed.
        if (AppInfoProvider.isEnabled(context)) {
            String certCrc = IqidStore.getOaidCertCrc(context);
            if (!TextUtils.isEmpty(certCrc) && certCrc.equalsIgnoreCase(CertProvider.getCertCrc(context))) {
                Logger.verbose(TAG, "fetchOaidCert, host same");
                return;
            }
        }
        if (isFetchingCert) {
            Logger.warn(TAG, "fetchOaidCert return2");
            return;
        }
        isFetchingCert = true;
        // The time is stored before the download starts, so a failed download still uses up the
        // day's attempt.
        IqidStore.saveLastFetchOaidCertTime(context, System.currentTimeMillis());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    IqidNetworkProcessor.this.fetchOaidCertSync(context, certUrl);
                }
            });
        } else {
            fetchOaidCertSync(context, certUrl);
        }
    }

    /**
     * Synchronized so two callers cannot both run the same callback; onRetry, and with it any
     * retry request, runs on the thread that calls this method.
     */
    public synchronized void retryIfNeeded() {
        if (Logger.isDebug()) {
            Logger.debug(TAG, "OaidCallback, retryIfNeed:", Boolean.valueOf(this.retryCallback != null));
        }
        if (this.retryCallback != null) {
            this.retryCallback.onRetry();
            // onRetry may already have cleared the field through setRetryCallback; clearing it
            // here also drops a callback that chose not to retry.
            this.retryCallback = null;
        }
    }

    private void setRetryCallback(RetryCallback callback) {
        if (Logger.isDebug()) {
            Logger.debug(TAG, "setRetryCallback:", callback);
        }
        this.retryCallback = callback;
    }

    /**
     * lastSecInterval is only the fallback used when the response has no secInterval. Failures are
     * reported rather than thrown: a network error or empty body, a code other than "A00000", a
     * missing data object, or unparseable JSON.
     */
    private void requestInternal(Context context, int lastSecInterval) {
        String tag;
        if (context == null) {
            tag = TAG;
            Logger.warn(tag, "requestInternal#context null");
        } else {
            String fetchIqidUrl = buildFetchUrl(context);
            String body = buildRequestBody(context);
            // The same OAID parameter map is reported before the request and, with
            // diy_before_fetch set to "2", again after a successful save.
            Map<String, String> oaidParam = OaidUtil.buildParams(context, "1");
            ErrorReporter.report(new Exception("OAID-VALUE-BEFORE-QOS"), "OAID-VALUE-BEFORE-QOS", oaidParam);
            Request<?> request = new Request.Builder<>().setUrl(fetchIqidUrl).setMethod(Request.METHOD.POST).setBody("application/json", "utf-8", body).build();
            PluginConfigReader result = this.httpClient.performRequest(request, null);
            if (!result.isSuccessful() || TextUtils.isEmpty(result.body)) {
                reportError(result.error);
                return;
            }
            try {
                JSONObject json = new JSONObject(result.body);
                String code = json.optString("code");
                JSONObject data = json.optJSONObject("data");
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "response:", json);
                }
                if ("A00000".equals(code) && data != null) {
                    // A missing iqid gives an empty string, which saveIqidResult does not store
                    // but reports; a missing refresh gives 0.
                    saveIqidResult(context, data.optString("iqid"), data.optInt("secInterval", lastSecInterval), data.optInt("refresh", 0));
                    oaidParam.put("diy_before_fetch", "2");
                    ErrorReporter.report(new Exception("OAID-VALUE-AFTER-QOS"), "OAID-VALUE-AFTER-QOS", oaidParam);
                    return;
                }
                reportError(new IOException("illegal code from interface, code: " + code));
            } catch (JSONException e) {
                reportError(e);
            }
        }
    }

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * in the JVM creates the single instance exactly once even across threads.
     */
    private static class SingletonHolder {
        private static IqidNetworkProcessor instance = new IqidNetworkProcessor();
    }

    private IqidNetworkProcessor() {
    }
}
