/*
 * Static helpers for the scan-to-authorize flow. requestCodeAction asks the server what a scanned
 * code triggers and stores a successful ResponseData in ScanResultHolder; confirmScanLogin later
 * reads the device id from it. The static fields canRequest and lastRequestTime gate
 * requestCodeActionThrottled and are reset only inside the request callbacks. Both start methods
 * store an AuthorizationCall in LoginSession before launching the authorization activity, and
 * handleActivityResult reads that call back to decide what to report.
 */
package auth.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import com.iqiyi.passportsdk.ScanLoginApi;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.utils.LogUtils2;

import org.velreren.video.module.icommunication.Callback;

import api.AccountApi;
import passport.auth.PassportCallback2;
import apicall.ResultCallback;
import passport.scan.ScanResultHolder;

public class AuthorizationUtils {

    /**
     * Cleared when a throttled request starts and set again only by requestCodeAction's callbacks,
     * so later throttled calls are dropped until the first one answers.
     */
    private static boolean canRequest = true;
    /**
     * 防止多次重复请求
     */
    private static long lastRequestTime;

    public static void confirmScanLogin(String userID, final Callback callback) {
        // Falls back to an empty device id when requestCodeAction has not stored a result.
        String deviceId = ScanResultHolder.getInstance().getScanResult() != null ? ScanResultHolder.getInstance().getScanResult().deviceId : "";
        ScanLoginApi.confirmScan(userID, deviceId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                PingbackSender.sendActPingbackSimple("accguard_scan_suc");
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(Object e) {
                if (callback !=null){
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * Drops the call unless no throttled request is pending and more than 1200 ms have passed
     * since lastRequestTime. For example, with lastRequestTime 5000, a call at 6100 (gap 1100) is
     * dropped and one at 6300 (gap 1300) goes ahead. Dropped calls never reach the callback.
     */
    public static void requestCodeActionThrottled(String code, Callback callback) {
        long now = System.currentTimeMillis();
        if (canRequest && now - lastRequestTime > 1200){
            canRequest = false;
            requestCodeAction(code,callback);
        }
    }

    /**
     * 请求code 对应的服务触发动作
     */
    public static void requestCodeAction(String code, final Callback<String> callback) {
        AccountApi.queryCodeAction(code, new ResultCallback<AuthResponseParser.ResponseData>() {
            @Override
            public void onSuccess(AuthResponseParser.ResponseData data) {
                // A00000 stores the result for confirmScanLogin and reports success with null;
                // this branch does not update lastRequestTime.
                if (data != null && "A00000".equals(data.code)){
                    ScanResultHolder.getInstance().setScanResult(data);
                    callback.onSuccess(null);
                    canRequest = true;
                }else if (data != null && "P00908".equals(data.code)){
                    callback.onSuccess(data.msg);
                    lastRequestTime = System.currentTimeMillis();
                    canRequest = true;
                }else {
                    // Any other code, or a null result, goes through this callback's own onFailed,
                    // so that path also resets the throttle state.
                    onFailed(data != null ? data.msg : null);
                }
            }

            @Override
            public void onFailed(Object e) {
                callback.onFail(e);
                lastRequestTime = System.currentTimeMillis();
                canRequest = true;
            }
        });
    }

    /**
     * Reads the token as a number via StringUtils2.parseInt; an empty token yields 0.
     */
    private static int getAuthorizationCallAction(String token) {
        int action = 0;
        if (!StringUtils2.isEmpty(token)) {
            action = StringUtils2.parseInt(token);
            LogUtils2.log("ScanOpt", "getAuthorizationCallAction : " + action);
        }
        return action;
    }

    /**
     * Accepts exactly the actions 0 and 2, so an empty token counts as allowed.
     */
    public static boolean isAllowedAction(String token) {
        int action = getAuthorizationCallAction(token);
        return action == 2
                || action == 0;
    }

    /**
     * With RESULT_OK and a stored call whose action is 0 or 2, it reports that call's showName.
     * With RESULT_OK and any other action, the callback is never invoked. A missing call or any
     * non-OK result reports null.
     */
    public static void handleActivityResult(int resultCode, Callback callback) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                AuthorizationCall resultCall = LoginSession.getInstance().getAuthCall();
                if (resultCall != null) {
                    final int action = resultCall.action;
                    if (action != 2 &&
                            action != 0) {
                        return;
                    } else {
                        callback.onSuccess(resultCall.showName);
                        return;
                    }
                } else {
                    callback.onSuccess(null);
                    return;
                }
            default:
                callback.onSuccess(null);
                break;
        }
    }

    public static void requestAction(String url, PassportCallback2 callback) {
        AccountApi.requestAuthAction(url, callback);
    }

    /**
     * Adapts PassportCallback2 to Callback. Server failures pass the error message, a network
     * error passes an empty string, and success passes null; a null callback is tolerated.
     */
    public static void checkAction(String url, final Callback callback) {
        AccountApi.requestAuthAction(url, new PassportCallback2() {
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if (callback!=null){
                    callback.onFail(errorMessage);
                }
            }

            @Override
            public void onNetworkError() {
                if (callback!=null){
                    callback.onFail("");
                }
            }

            @Override
            public void onSuccess() {
                if (callback!=null){
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * A non-Activity context makes this a no-op. The call is stored in LoginSession before the
     * activity starts so that handleActivityResult can read it back. The result arrives under the
     * fixed request code 20180816.
     */
    public static void startAuthorizationActivity(Context oContext, int authType, String encrypt, String agentName) {
        if (!(oContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) oContext;
        AuthorizationCall loginCall = new AuthorizationCall();
        loginCall.action = authType;
        loginCall.encrypt = encrypt;
        loginCall.agentName = agentName;
        LoginSession.getInstance().setAuthCall(loginCall);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "org.velreren.android.video.ui.account.interflow.AuthorizationActivity");
        intent.putExtra("INTENT_LOGINCALL", loginCall);
        activity.startActivityForResult(intent, 20180816);
    }

    /**
     * Unlike startAuthorizationActivity, the action comes from parsing domain through
     * getAuthorizationCallAction, and the int named callback is used as the request code.
     */
    public static void startAuthorizationActivityForResult(Context oContext, String domain, String showName, int callback, String interfaceCode) {
        if (!(oContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) oContext;
        int action = getAuthorizationCallAction(domain);
        AuthorizationCall loginCall = new AuthorizationCall();
        loginCall.action = action;
        loginCall.showName = showName;
        loginCall.interfaceCode = interfaceCode;
        LoginSession.getInstance().setAuthCall(loginCall);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "org.velreren.android.video.ui.account.interflow.AuthorizationActivity");
        intent.putExtra("INTENT_LOGINCALL", loginCall);
        activity.startActivityForResult(intent, callback);

    }


}
