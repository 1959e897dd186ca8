/*
 * Runs a QQ login as soon as the activity is created, using the app id from
 * ThirdPartyConfigHolder, and reports the outcome through the single callback held in
 * LoginCallbackHolder. The QQ SDK sends its result back through onActivityResult, which forwards
 * two request codes to the same AuthListener that was passed to login. On a JSON success the
 * listener hands over a Bundle with uid, access_token and expires_in. On error, cancel, warning or
 * a non-JSON response it hands over null instead. Every outcome clears a present callback and
 * finishes the activity.
 */
package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.LogUtils2;

import passport.core.ThirdPartyConfigHolder;

import app.callback.TencentApi;
import app.callback.UiError;
import app.callback.UiListener;

import org.json.JSONObject;

import app.login2.LoginCallbackHolder;

public class QQAuthActivity extends Activity {

    /**
     * Created in onCreate before login starts, so results forwarded from onActivityResult reach
     * the same instance that login was given.
     */
    private AuthListener authListener;

    /**
     * Empties the decor view before the normal finish; each listener outcome ends here.
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // QQ SDK 授权回调的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Any other request code skips the SDK and only reaches the superclass.
            TencentApi.onActivityResultData(requestCode, resultCode, intent, authListener);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TencentApi tencentApi = TencentApi.createInstance(ThirdPartyConfigHolder.getInstance().getConfig().qqAppId, this.getApplicationContext());
        TencentApi.setIsPermissionGranted(true);
        this.authListener = new AuthListener();
        // Requests scope "all"; the result does not come from this call but later, through
        // onActivityResult into authListener.
        tencentApi.login(this, "all", authListener);
    }

    /**
     * Turns each SDK outcome into one call on the holder's callback, followed by finish.
     */
    private class AuthListener implements UiListener {
        @Override
        public void onError(UiError e) {
            if (e != null) {
                LogUtils2.log("QQAuthActivity: ", "onError is : " + e.errorMessage);
            } else {
                LogUtils2.log("QQAuthActivity: ", "onError is");
            }

            // Failure is delivered as null, then the callback is cleared so a later outcome finds
            // none and skips delivery.
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQAuthActivity.this.finish();
        }

        @Override
        public void onSuccess(Object object) {
            // A success whose payload is not a JSONObject is treated like a failure.
            if (!(object instanceof JSONObject)) {
                LogUtils2.log("QQAuthActivity: ", "onComplete  error, response is not jsonObject");
                if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                    LoginCallbackHolder.getInstance().callback.onResult(null);
                    LoginCallbackHolder.getInstance().callback = null;
                }
                QQAuthActivity.this.finish();
                return;
            }
            JSONObject jsonResponse = (JSONObject) object;
            LogUtils2.log("QQAuthActivity: ", "onComplete");
            Bundle loginData = new Bundle();
            // The openid is stored under the key "uid"; optString yields an empty string for a
            // missing key, so each of the three entries is always present.
            loginData.putString("uid", jsonResponse.optString("openid"));
            loginData.putString("access_token", jsonResponse.optString("access_token"));
            loginData.putString("expires_in", jsonResponse.optString("expires_in"));

            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(loginData);
                LoginCallbackHolder.getInstance().callback = null;
            }

            QQAuthActivity.this.finish();
        }

        @Override
        public void onCancel() {
            LogUtils2.log("QQAuthActivity: ", "onCancel is : error");
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQAuthActivity.this.finish();
        }

        @Override
        public void onWarning(int warning) {
            LogUtils2.log("QQAuthActivity: ", "onWarning is : " + warning);
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQAuthActivity.this.finish();
        }
    }

}
