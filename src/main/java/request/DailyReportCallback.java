/*
 * HTTP callback for the daily report. It parses the answer with DfpRequestCallback.parse, which
 * also stores the cloud config, uid and date, then marks the report done and passes the DfpResult
 * to the countdown listener. A bad answer, a refusal or a failed request goes to onFailure.
 */
package request;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import org.json.JSONException;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import device.fingerprint.CountdownHandler;
import device.fingerprint.LocalDfpProvider;
import fingerprint.internal.core.common.AppContextHolder;
import model.DfpResult;

/**
 * Reads the answer to the daily report: once taken, the report of this run counts as done.
 */
public class DailyReportCallback implements IHttpCallback<String> {
    public final CountdownHandler.CountdownListener listener;

    public DailyReportCallback(CountdownHandler.CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        DfpResult result;
        try {
            result = DfpRequestCallback.parse(AppContextHolder.appContext, response);
        } catch (JSONException | IllegalStateException e) {
            FpDebugLog.log(e);
            listener.onFailure(String.valueOf(e.getMessage()));
            return;
        }
        // Set only after a successful parse, so a refused or malformed answer leaves the flag
        // unset.
        LocalDfpProvider.dailyReported = true;
        listener.onSuccess(result);
    }

    @Override
    public void onErrorResponse(HttpException e) {
        listener.onFailure("request failed: " + e.getMessage());
    }
}
