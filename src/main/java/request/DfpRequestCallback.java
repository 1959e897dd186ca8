/*
 * HTTP callback for the fingerprint request. onResponse passes the body to parse, which checks the
 * code, builds the DfpResult and writes side data to preferences before it returns; the listener
 * then gets onSuccess or onFailure. parse is static and is shared with DailyReportCallback, so
 * both requests store the same config, uid and date.
 */
package request;

import android.content.Context;

import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManagerWrapper;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.fingerprint3.FingerPrintSpHolder;
import config.CloudConfigHolder;
import device.fingerprint.CountdownHandler;
import device.fingerprint.LocalDfpProvider;
import fingerprint.internal.core.common.AppContextHolder;
import model.DfpResult;

/**
 * Reads the dfp server's answer ({"code":"A00000","data":{"dfp","exp_time","ttl","smid",
 * "cloud_config"}}): keeps the cloud config it brings, whose user it was asked for and the day
 * (the day's report is done), and hands the DfpResult on; a refusal or a failed request is reported and handed on as the failure.
 */
public class DfpRequestCallback implements IHttpCallback<String> {
    /**
     * The only code that parse accepts; any other code, including a missing one (read as empty),
     * is a refusal.
     */
    public static final String OK = "A00000";

    public final CountdownHandler.CountdownListener listener;
    public final boolean isRetry;
    public final Context context;
    public final boolean forceReport;
    public final int attempt;

    public DfpRequestCallback(CountdownHandler.CountdownListener listener, boolean isRetry, Context context,
                              boolean forceReport, int attempt) {
        this.listener = listener;
        this.isRetry = isRetry;
        this.context = context;
        this.forceReport = forceReport;
        this.attempt = attempt;
    }

    @Override
    public void onResponse(String response) {
        DfpResult result;
        try {
            // context may be null here; parse then stores through the application context instead.
            result = parse(context, response);
        } catch (JSONException e) {
            FpDebugLog.log(e);
            listener.onFailure("invalid answer: " + e.getMessage());
            return;
        } catch (IllegalStateException e) {
            listener.onFailure(e.getMessage());
            return;
        }
        listener.onSuccess(result);
    }

    @Override
    public void onErrorResponse(HttpException e) {
        // The status code is reported before the listener hears of the failure; the listener's
        // message carries only the exception text.
        FingerPrintPingBackManagerWrapper.sendWithHttpError(e.getStatusCode(), String.valueOf(e.getMessage()));
        listener.onFailure("request failed: " + e.getMessage());
    }

    /**
     * The fingerprint in an answer of the dfp server; a refusal throws IllegalStateException with
     * the server's message.
     */
    public static DfpResult parse(Context context, String response) throws JSONException {
        JSONObject answer = new JSONObject(response);
        String code = answer.optString("code");
        if (!OK.equals(code)) {
            // The server-logic pingback goes out before the throw, so both callbacks report a
            // refusal exactly once.
            FingerPrintPingBackManagerWrapper.sendWithServerLogicError(code);
            throw new IllegalStateException(code + " " + answer.optString("msg"));
        }
        // data and its dfp are required: a missing one throws JSONException, which each caller
        // turns into a failure. exp_time, ttl and smid default to empty.
        JSONObject data = answer.getJSONObject("data");
        DfpResult result = new DfpResult();
        result.dfp = data.getString("dfp");
        result.expTime = data.optString("exp_time");
        result.ttl = data.optString("ttl");
        result.smid = data.optString("smid");
        // When neither context is available nothing is stored, but the result is still returned.
        Context store = context != null ? context : AppContextHolder.appContext;
        JSONObject cloudConfig = data.optJSONObject("cloud_config");
        if (cloudConfig != null && store != null) {
            CloudConfigHolder.save(store, cloudConfig.toString());
        }
        Map<String, String> params = CountdownHandler.cachedParams;
        if (params != null && store != null) {
            // The uid comes from the parameters cached for the last request; a map without "uid"
            // passes null.
            FingerPrintSpHolder.store.set(store, "LastUid", params.get("uid"));
        }
        if (store != null) {
            // Today's date in the provider's format is written on every accepted answer, whichever
            // callback parsed it.
            FingerPrintSpHolder.store.set(store, "LastDailyReportDate", LocalDfpProvider.dateFormat.format(new Date()));
        }
        return result;
    }
}
