/*
 * Wraps CmccAuthClient so callers get one JSONObject result for either an authorization or a
 * prefetch request. Both entry points read an id and key pair from PassportDeviceChecker. When
 * either half is empty, they answer at once with null. Otherwise they pass a CmccAuthCallback to
 * the client, which logs the result and the elapsed milliseconds, then forwards the JSON through
 * notifyResult.
 */
package mobile.login;

import android.content.Context;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.utils.LogUtils2;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import cmcc.auth.CmccAuthCallback;
import cmcc.auth.CmccAuthClient;

import android.util.Pair;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class CmccLoginHelper {
    /**
     * Only onSuccess is used, so callers must treat a null resultJson as failure. A null callback
     * drops the result.
     */
    private static void notifyResult(Callback<JSONObject> callback, JSONObject resultJson) {
        if (null != callback) {
            callback.onSuccess(resultJson);
        }
    }

    private static Pair<String, String> getAppCredentials() {
        return PassportDeviceChecker.getCmccAppCredentials();
    }

    static void authorize(final Context context, final Callback<JSONObject> callback) {
        final long startTime = System.currentTimeMillis();
        CmccAuthCallback authCallback = new CmccAuthCallback() {
            @Override
            public void onResult(JSONObject resultJson) {
                PassportLogger.logInfo("CmccHelper---> ", "mobileAuthority result: " + resultJson);
                long temp = System.currentTimeMillis() - startTime;
                PassportLogger.logInfo("CmccHelper---> ", temp + "@mobileAuthority");
                notifyResult(callback, resultJson);
            }
        };
        // The pair is raw, so both halves are cast to String. An empty half means no request is
        // sent, and the callback fires synchronously on the calling thread with null.
        Pair pair = getAppCredentials();
        if (StringUtils2.isEmpty((String) pair.first) || StringUtils2.isEmpty((String) pair.second)) {
            authCallback.onResult(null);
        } else {
            CmccAuthClient.getInstance(context).authorize((String) pair.first, (String) pair.second, authCallback);
        }
    }

    static void prefetchMobile(final Context context, final Callback<JSONObject> callback) {
        final long startTime = System.currentTimeMillis();
        // Unlike authorize, the client instance is obtained before the credential check, so
        // getInstance runs even when the request is skipped.
        CmccAuthClient client = CmccAuthClient.getInstance(context);
        CmccAuthCallback authCallback = new CmccAuthCallback() {
            @Override
            public void onResult(JSONObject resultJson) {
                PassportLogger.logInfo("CmccHelper---> ", "prefetchMobile result: " + resultJson);
                long temp = System.currentTimeMillis() - startTime;
                PassportLogger.logInfo("CmccHelper---> ", temp + "@prefetch CMCC Mobile");
                notifyResult(callback, resultJson);
            }
        };
        Pair pair = getAppCredentials();
        if (StringUtils2.isEmpty((String) pair.first) || StringUtils2.isEmpty((String) pair.second)) {
            LogUtils2.logDebug("CmccHelper---> ", "final cmcc appId or appKey is empty ,so return failed");
            authCallback.onResult(null);
        } else {
            client.prefetch((String) pair.first, (String) pair.second, authCallback);
        }
    }
}
