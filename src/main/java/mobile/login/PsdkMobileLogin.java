/*
 * Runs the carrier SDK calls on AsyncRunner's job queue and adapts their results for
 * MobileLoginHelper. requestLoginData routes an operator code to its helper: 1 to
 * CmccLoginHelper.prefetchMobile, 2 to CucLoginHelper.login2, 3 to CtccLoginHelper.login. It posts
 * the raw JSON back on the main handler. fetchMobileNumber gets CMCC's token through TokenCallback
 * for operator 1. For 2 and 3 it returns the cached number while the prefetch window is open,
 * otherwise runs getPhone first.
 */
package mobile.login;

import android.content.Context;

import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;

import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

class PsdkMobileLogin {

    /**
     * 异步回掉结果
     */
    private void callbackAsync(final String result, final Callback<String> callback) {
        if (callback == null) {
            return;
        }
        // Posting means the result always arrives later on the main thread, even when this runs
        // there.
        StringUtils2.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void callCachedPhone(final Callback<String> callback) {
        // Reads the device key when called, after any refresh has updated the session.
        callbackAsync(LoginSession.getInstance().getDeviceKey(), callback);
    }

    private void authorizeCmcc(final Context context, final Callback<String> phoneCallback) {
        // CmccLoginHelper reports failure as a null JSON, which String.valueOf turns into the text
        // "null". TokenCallback cannot parse that and answers with a null token.
        CmccLoginHelper.authorize(context, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (phoneCallback != null) {
                    phoneCallback.onSuccess(String.valueOf(jsonObject));
                }
            }

            @Override
            public void onFail(Object data) {
                if (phoneCallback != null) {
                    phoneCallback.onSuccess(null);
                }
            }
        });
    }

    private void fetchOrPrefetch(Context context, int simType, String preKey, Callback<String> callback) {
        // If the window is still open, it reports step 3 reason 0 and returns preKey. If it
        // expired, the check resets the prefetch and reports reason 1. It then waits for
        // getPhone's 3000 ms attempt and returns the session's device key whether or not the
        // attempt succeeded.
        if (!MobileLoginHelper.checkAndResetPrefetch()) {
            MobileLoginHelper.reportStat(simType, 3, 0, "0");
            callbackAsync(preKey, callback);
        } else {
            MobileLoginHelper.reportStat(simType, 3, 1, "");
            MobileLoginHelper.getPhone(context, new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    callCachedPhone(callback);
                }

                @Override
                public void onFail(Object data) {
                    callCachedPhone(callback);
                }
            });
        }
    }

    private void fetchTelecom(Context context, String preKey, Callback<String> callback) {
        fetchOrPrefetch(context, 3, preKey, callback);
    }

    private void fetchUnicom(Context context, String preKey, Callback<String> callback) {
        fetchOrPrefetch(context, 2, preKey, callback);
    }

    private void fetchByOperator(Context context, int simType, String preKey, Callback<String> callback) {
        // Operator 1 wraps the caller in TokenCallback. Unknown codes are only logged, and the
        // callback is not called.
        if (simType == 1) {
            authorizeCmcc(context, new TokenCallback(callback));
        } else if (simType == 2) {
            fetchUnicom(context, preKey, callback);
        } else if (simType == 3) {
            fetchTelecom(context, preKey, callback);
        } else {
            PassportLogger.logInfo("PsdkMobileLogin--->", "none of useful simType");
        }
    }

    /**
     * 异步回调
     */
    private void notifyCarrierResult(int step, final JSONObject response, int simType, final Callback<JSONObject> callback, long startTime) {
        if (callback == null) {
            return;
        }
        // The response is posted unchanged; a null response reaches PrefetchCallback as a failure.
        StringUtils2.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });

    }

    private void dispatchLogin(Context context, int simType, Callback<JSONObject> callback) {
        if (simType == 1) {
            cmccLogin(context, callback);
        } else if (simType == 2) {
            unicomLogin(context, callback);
        } else if (simType == 3) {
            telecomLogin(context, callback);
        } else {
            // An unknown operator fails synchronously on the job-queue thread through onFail,
            // which PrefetchCallback turns into an immediate failure.
            if (callback != null) {
                callback.onFail(null);
            }
        }
    }

    private void cmccLogin(Context context, Callback<JSONObject> callback) {
        long startTime = System.currentTimeMillis();
        CmccLoginHelper.prefetchMobile(context, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                PassportLogger.logInfo("PsdkMobileLogin--->", String.valueOf(response));
                notifyCarrierResult(45064, response, 1, callback, startTime);
            }
        });
    }

    private void telecomLogin(Context context, Callback<JSONObject> callback) {
        long startTime = System.currentTimeMillis();
        CtccLoginHelper.login(context, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                PassportLogger.logInfo("PsdkMobileLogin--->", String.valueOf(response));
                notifyCarrierResult(45073, response, 3, callback, startTime);
            }
        });
    }

    private void unicomLogin(Context context, Callback<JSONObject> callback) {
        long startTime = System.currentTimeMillis();
        CucLoginHelper.login2(context, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                PassportLogger.logInfo("PsdkMobileLogin--->", String.valueOf(response));
                notifyCarrierResult(45062, response, 2, callback, startTime);
            }
        });
    }

    private static void reportAuthResult(JSONObject response) {
        // Reported as operator 1 at step 3.
        MobileLoginHelper.reportAuthResult(response, 1, 3);
    }

    void fetchMobileNumber(final Context context, final int simType, final String preKey, final Callback<String> callback) {
        // The caller's thread returns at once; the operator routing and SDK calls start from the
        // job queue.
        AsyncRunner.runOnJobQueue(new Runnable() {
            @Override
            public void run() {
                fetchByOperator(context, simType, preKey, callback);
            }
        });

    }

    void requestLoginData(final Context context, final int simType, final Callback<JSONObject> callback) {
        AsyncRunner.runOnJobQueue(new Runnable() {
            @Override
            public void run() {
                dispatchLogin(context, simType, callback);
            }
        });
    }

    /**
     * Turns the CMCC authorization JSON text into its token field for the next callback and
     * reports the result as step 3. Empty text and parse failures fall through to onFail, which
     * still answers with onSuccess(null), so the next callback sees a null token instead of an
     * error. It is called directly, not posted to the main handler.
     */
    static class TokenCallback extends Callback<String> {
        Callback<String> nextCallback;

        TokenCallback(Callback<String> callback) {
            this.nextCallback = callback;
        }

        @Override
        public void onSuccess(String jsonString) {
            // the result holds the login token, so only its presence is logged
            LogUtils2.logDebug("PsdkMobileLogin--->", "token result empty: " + StringUtils2.isEmpty(jsonString));
            if (!StringUtils2.isEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    reportAuthResult(jsonObject);
                    String token = JsonUtils.getString(jsonObject, "token");
                    if (nextCallback != null) {
                        nextCallback.onSuccess(token);
                    }
                    return;
                } catch (JSONException e) {
                    ExceptionLogger.logError(e);
                }
            }
            onFail(null);
        }

        @Override
        public void onFail(Object data) {
            reportAuthResult(null);
            if (nextCallback != null) {
                nextCallback.onSuccess(null);
            }
        }
    }
}
