/*
 * Signs in with QQ and then fetches the user's simple profile, returning nickname and avatar URL
 * through the callback held in LoginCallbackHolder. onCreate starts login with AuthListener, and
 * onActivityResult forwards the SDK's result to it. On a JSON login result, AuthListener sets the
 * token, expiry and openid on authClient and starts a UserInfoRequest whose answer goes to
 * infoListener. infoListener delivers a Bundle on a JSON profile, or null otherwise, and finishes.
 * Errors, cancels and warnings in either step deliver null and finish at once.
 */
package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import passport.core.ThirdPartyConfigHolder;
import user.UserInfoRequest;

import app.callback.TencentApi;
import app.callback.UiError;
import app.callback.UiListener;

import org.json.JSONObject;

import app.login2.LoginCallbackHolder;

public class QQInfoActivity extends Activity {
    /**
     * Assigned in onCreate before login, so results forwarded from onActivityResult reach it.
     */
    private AuthListener authListener;
    /**
     * Kept as a field because AuthListener.onSuccess stores the login token and openid on this
     * instance and reads the QQ token back from it for the profile request.
     */
    private TencentApi authClient;
    /**
     * Handles the profile step; it is handed to getSimpleUserInfo only after a login success, so
     * it never runs before login finishes.
     */
    private final UiListener infoListener = new UiListener() {
        @Override
        public void onError(UiError e) {
            // A failed profile request yields null, then the callback is cleared so no later
            // outcome delivers again.
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void onSuccess(Object object) {
            // A non-JSON profile result is reported as null and ends the activity.
            if (!(object instanceof JSONObject)) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                QQInfoActivity.this.finish();
                return;
            }
            JSONObject jsonResponse = (JSONObject) object;
            Bundle loginData = new Bundle();
            // Only these two fields are copied; optString turns a missing key into an empty
            // string.
            loginData.putString("nickname", jsonResponse.optString("nickname"));
            loginData.putString("figureurl_qq_2", jsonResponse.optString("figureurl_qq_2"));
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(loginData);
                LoginCallbackHolder.getInstance().callback = null;
            }

            QQInfoActivity.this.finish();
        }

        @Override
        public void onCancel() {
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void onWarning(int viewCode) {
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ SDK 授权回调的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Only login results are forwarded here; the profile result reaches infoListener
            // directly from the request.
            TencentApi.onActivityResultData(requestCode, resultCode, data, authListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.authClient = TencentApi.createInstance(ThirdPartyConfigHolder.getInstance().getConfig().qqAppId, getApplicationContext());
        TencentApi.setIsPermissionGranted(true);
        this.authListener = new AuthListener();
        // Requests scope "all"; the outcome arrives later via onActivityResult.
        this.authClient.login(this, "all", authListener);
    }

    /**
     * Handles the login step and, on success, chains into the profile request instead of
     * reporting.
     */
    private class AuthListener implements UiListener {

        @Override
        public void onError(UiError e) {
            // Login failure yields null and clears the callback.
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void onSuccess(Object object) {
            // A non-JSON login result is reported as null and ends the activity without requesting
            // the profile.
            if (!(object instanceof JSONObject)) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                QQInfoActivity.this.finish();
                return;
            }
            JSONObject jsonResponse = (JSONObject) object;

            // Token, expiry and openid are set on authClient before the profile request is built
            // from authClient.getQQToken(), so that request is created after both calls.
            authClient.setAccessToken(jsonResponse.optString("access_token"), "" + jsonResponse.optString("expires_in"));
            authClient.setOpenId(jsonResponse.optString("openid"));
            // Nothing is delivered and the activity stays open here; delivery and finish happen
            // later in infoListener.
            new UserInfoRequest(QQInfoActivity.this, authClient.getQQToken()).getSimpleUserInfo(infoListener);
        }

        @Override
        public void onCancel() {
            // A cancelled login yields null and clears the callback.
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void onWarning(int viewCode) {
            // A warning is reported like a failure: null, cleared callback, finish.
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

    }

}
