package app.interflow;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.passportsdk.interflow.core.InterflowManager;
import com.iqiyi.passportsdk.interflow.core.InterflowObj;
import com.iqiyi.passportsdk.utils.PassportTextUtils;

import org.json.JSONObject;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;
import app.auth.CipherUtil;
import passport.auth.PassportCallback2;

/**
 * The partner side of interflow: answers an app that asked this one to log it in (see
 * NetworkUtils2 on the asking side). The token goes back to the caller's InterflowActivity,
 * encrypted with the key that the caller sent in its request.
 */
public final class InterflowHelper {

    static final String CALLER_ACTIVITY = "org.velreren.android.video.ui.account.interflow.InterflowActivity";

    private InterflowHelper() {
    }

    /** Sends the token to the caller; a null token tells it that the authorization was declined. */
    public static void sendInterflowToken(Activity activity, String token) {
        finishWithResult(activity, token == null ? "TOKEN_FAILED" : token);
    }

    /** Hands the result to the caller that started this request, then closes the activity. */
    public static void finishWithResult(Activity activity, String token) {
        InterflowObj request = null;
        Intent intent = activity.getIntent();
        if (intent != null && InterflowManager.getInstance().checkInterflowIntent(intent)) {
            Object extra = intent.getSerializableExtra(InterflowManager.EXTRA_INTERFLOW_OBJ);
            request = extra instanceof InterflowObj ? (InterflowObj) extra : null;
        }
        String caller = request != null && request.callerId != null ? request.callerId
                : PassportTextUtils.getCallerPackage(activity);
        long key = 0;
        try {
            key = request == null ? 0 : Long.parseLong(request.content);
        } catch (NumberFormatException ignored) {
            // no key: the caller cannot read any token
        }
        if (caller != null && !caller.isEmpty() && key > 0) {
            InterflowObj answer = new InterflowObj();
            answer.interflowToken = CipherUtil.encrypt(token, key);
            Intent reply = new Intent().setClassName(caller, CALLER_ACTIVITY);
            reply.putExtra(InterflowManager.EXTRA_INTERFLOW_OBJ, answer);
            reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                activity.startActivity(reply);
            } catch (RuntimeException e) {
                // the caller is gone
            }
        }
        activity.finish();
    }

    /** Asks the passport server whether this game's package and signature may use interflow. */
    public static void requestGameSign(String packageName, String sign, final PassportCallback2 callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().checkGameSign(packageName, sign);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("A00000".equals(result.optString("code"))) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(result.optString("code"), result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }
}
