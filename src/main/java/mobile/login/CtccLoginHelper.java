/*
 * Runs the telecom gateway pre-authorization through CtAuth and delivers the SDK's JSON reply to a
 * single callback. login first initializes CtAuth behind the static sdkInitialized flag. It then
 * makes sure requestPreAuthCode runs on the main looper, posting to the main handler when called
 * from another thread. The success and failure listener methods, and an IllegalArgumentException
 * from the request, all end in notifyResult. notifyResult reparses the text and reports only
 * through onSuccess, where a null object means there is no usable reply.
 */
package mobile.login;

import android.content.Context;
import android.os.Looper;

import cn.com.chinatelecom.gateway.lib.CtAuth;
import cn.com.chinatelecom.gateway.lib.PreCodeListener;
import cn.com.chinatelecom.gateway.lib.TraceLogger;

import com.iqiyi.passportsdk.utils.LogUtils2;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import passport.core.ThirdPartyConfigHolder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class CtccLoginHelper {

    private static boolean sdkInitialized;

    /**
     * 通知结果
     */
    private static void notifyResult(Callback<JSONObject> callback, final String info) {
        PassportLogger.logInfo("CTCCLogin--->", info);
        if (null != callback) {
            JSONObject jsonObj = null;
            // info is logged before the callback check, so even a dropped result is recorded. A
            // null info skips parsing, and text that is not a JSON object leaves jsonObj null
            // through the JSONException branch. In both cases the callback still receives
            // onSuccess(null).
            try {
                if (info != null) {
                    jsonObj = new JSONObject(info);
                }
            } catch (JSONException e) {
                ExceptionLogger.logErrorWithMessage("CTCCLogin--->", e);
            }
            callback.onSuccess(jsonObj);
        }
    }

    /**
     * @return 天翼账号应用的id
     */
    private static String getAppId() {
        return ThirdPartyConfigHolder.getInstance().getConfig().ctccAppId;
    }

    /**
     * 获取天翼账号应用key
     */
    private static String getAppKey() {
        return ThirdPartyConfigHolder.getInstance().getConfig().ctccAppKey;
    }

    static void login(final Context context, final Callback<JSONObject> callback) {
        initSdk();
        // Comparing loopers picks the thread. On the main thread the request runs immediately;
        // otherwise it is queued on mainHandler and runs after the current call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loginOnMainThread(context, callback);
        } else {
            StringUtils2.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loginOnMainThread(context, callback);
                }
            });
        }
    }

    private static void loginOnMainThread(Context context, final Callback<JSONObject> callback) {
        try {
            // Success and failure are not told apart here: both replies are stringified and
            // reparsed, so the caller must inspect the JSON itself to know which one it got.
            CtAuth.requestPreAuthCode(context, getAppId(), getAppKey(), new PreCodeListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    notifyResult(callback, jsonObject.toString());
                }
                @Override
                public void onFail(JSONObject jsonObject) {
                    notifyResult(callback, jsonObject.toString());
                }
            });
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException from requestPreAuthCode is caught. It is reported as a
            // null result so that the callback is still answered once.
            ExceptionLogger.logErrorWithMessage("CTCCLogin--->", e);
            LogUtils2.logDebug("CTCCLogin--->", "getPhoneMainThead failed : " + e);
            notifyResult(callback, null);
        }
    }

    private static void initSdk() {
        // The flag is set only after CtAuth.init returns, so if init throws, the next login tries
        // again. Every TraceLogger level goes to the same info log with both strings joined.
        if (!sdkInitialized) {
            CtAuth.init(3000, 3000, 5000, new TraceLogger() {

                @Override
                public void verboseLog(String str, String str2) {
                    PassportLogger.logInfo("CTCCLogin--->", "str is : " + str + "str2 is : " + str2);
                }

                @Override
                public void exceptionLog(String str, String str2) {
                    PassportLogger.logInfo("CTCCLogin--->", "str is : " + str + "str2 is : " + str2);
                }

                @Override
                public void debugLog(String str, String str2) {
                    PassportLogger.logInfo("CTCCLogin--->", "str is : " + str + "str2 is : " + str2);
                }

                @Override
                public void infoLog(String str, String str2) {
                    PassportLogger.logInfo("CTCCLogin--->", "str is : " + str + "str2 is : " + str2);
                }

                @Override
                public void warningLog(String str, String str2) {
                    PassportLogger.logInfo("CTCCLogin--->", "str is : " + str + "str2 is : " + str2);
                }

                @Override
                public void errorLog(String str, String str2) {
                    PassportLogger.logInfo("CTCCLogin--->", "str is : " + str + "str2 is : " + str2);
                }
            });
            sdkInitialized = true;
        }
    }
}
