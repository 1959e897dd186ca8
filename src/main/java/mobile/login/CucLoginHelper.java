/*
 * Runs the unicom account SDK's login through UniAccountHelper and reports its reply to a callback
 * as a JSONObject. login2 initializes the helper once, using the app id and key from
 * ThirdPartyConfigHolder, with SDK logging tied to PassportLogger's debug flag. It then runs the
 * login on the main looper, posting to the main handler when needed. Every result goes through
 * notifyResult and onSuccess, where null means the reply could not be parsed.
 */
package mobile.login;

import android.content.Context;
import android.os.Looper;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import passport.core.ThirdPartyConfigHolder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class CucLoginHelper {

    private static boolean sdkInitialized;

    /**
     * 通知结果
     */
    private static void notifyResult(Callback<JSONObject> callback, String info) {
        PassportLogger.logInfo("CUCCLogin", info);
        if (null != callback) {
            JSONObject jsonObj = null;
            try {
                // There is no null check here. The listener passes String.valueOf, so a null reply
                // becomes the text "null", and the exception path passes an empty string. Neither
                // is a JSON object, so JSONException leaves jsonObj null and the callback gets
                // null.
                jsonObj = new JSONObject(info);
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
            }
            callback.onSuccess(jsonObj);
        }
    }

    /**
     * @return 联通账号应用的id
     */
    private static String getAppId() {
        return ThirdPartyConfigHolder.getInstance().getConfig().cucAppId;
    }

    /**
     * 获取联通账号应用key
     */
    private static String getAppKey() {
        return ThirdPartyConfigHolder.getInstance().getConfig().cucAppKey;
    }

    static void login2(final Context context, final Callback<JSONObject> callback) {
        initSdk(context);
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
            UniAccountHelper.getInstance().login(5000, new ResultListener() {
                @Override
                public void onResult(int i, String reqID, Object jsonObject) {
                    PassportLogger.logInfo("CUCCLogin", "reqID:" + reqID + ",jsonObject:" + jsonObject);
                    notifyResult(callback, String.valueOf(jsonObject));
                }
            });
        } catch (Exception e) {
            // Any exception from the login call becomes an empty string, which notifyResult turns
            // into onSuccess(null).
            PassportLogger.logFormatted("CUCCLogin", "getMobilePhone:%s", e.getMessage());
            notifyResult(callback, "");
        }
    }

    private static void initSdk(Context context) {
        if (!sdkInitialized) {
            UniAccountHelper helper = UniAccountHelper.getInstance();
            helper.init(context, getAppId(), getAppKey());
            helper.setLogEnable(PassportLogger.isDebugEnabled());
            // Set after init succeeds; later calls skip init, so app id and key changes in the
            // config are not picked up afterwards.
            sdkInitialized = true;
        }
    }
}
