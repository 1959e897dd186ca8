package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import passport.core.ThirdPartyConfigHolder;

import user.a_2;

import app.callback.c_2;
import app.callback.d_2;
import app.callback.e_2;

import org.json.JSONObject;

import app.login2.LoginCallbackHolder;

/**
 * Login in two stages. authListener handles authorization, then its token and openid are used for
 * a profile request handled by infoListener. Only the profile stage reports a Bundle.
 */
public class QQInfoActivity extends Activity {
    private AuthListener authListener;
    private d_2 authClient;
    /**
     * Handles the profile request. The callback receives nickname and avatar data on success or
     * null on any other outcome, then is cleared before the activity finishes.
     */
    private final c_2 infoListener = new c_2() {
        @Override
        public void a(e_2 e) {
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void b(Object object) {
            if (!(object instanceof JSONObject)) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                QQInfoActivity.this.finish();
                return;
            }
            JSONObject jsonResponse = (JSONObject) object;
            Bundle loginData = new Bundle();
            // optString gives "" for missing fields, so both keys are always present in the
            // Bundle.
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
            // Forwarded results go to authListener because they belong to the authorization stage,
            // not the profile stage.
            d_2.h(requestCode, resultCode, data, authListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.authClient = d_2.b(ThirdPartyConfigHolder.getInstance().getConfig().qqAppId, getApplicationContext());
        d_2.setIsPermissionGranted(true);
        this.authListener = new AuthListener();
        this.authClient.f(this, "all", authListener);
    }

    /**
     * On success the authorization stage neither reports nor finishes. The activity stays open
     * until infoListener receives the profile result.
     */
    private class AuthListener implements c_2 {

        @Override
        public void a(e_2 e) {
            if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void b(Object object) {
            if (!(object instanceof JSONObject)) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                QQInfoActivity.this.finish();
                return;
            }
            JSONObject jsonResponse = (JSONObject) object;

            // Token, expiry and openid are set on authClient before the profile request is built
            // from authClient.e(), so that request is created after both calls.
            authClient.i(jsonResponse.optString("access_token"), "" + jsonResponse.optString("expires_in"));
            authClient.j(jsonResponse.optString("openid"));
            new a_2(QQInfoActivity.this, authClient.e()).k(infoListener);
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

    }

}
