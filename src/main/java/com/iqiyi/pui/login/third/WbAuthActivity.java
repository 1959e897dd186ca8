/*
 * Runs the Weibo SDK OAuth authorization inside a bare activity and hands the result to the
 * callback held in LoginCallbackHolder. onCreate registers the app. Authorization starts from the
 * init-success callback the first time, and straight after registration once the static
 * WeiboSdkStatus.authorized flag is set. Activity results are forwarded to the SDK, and
 * AuthListener delivers a bundle or null before finishing.
 */
package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.login2.LoginCallbackHolder;

import com.iqiyi.passportsdk.utils.LogUtils2;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import weibo.WeiboSdkStatus;

import passport.core.ThirdPartyConfigHolder;

public class WbAuthActivity extends Activity{

    /**
     * Set in initWeiboSdk; onActivityResult skips forwarding while it is null.
     */
    private IWBAPI weiboApi;

    private void initWeiboSdk() {
        AuthInfo authInfo = new AuthInfo(this, ThirdPartyConfigHolder.getInstance().getConfig().weiboAppId, "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        weiboApi = WBAPIFactory.createWBAPI(this);
        // The Weibo core SDK served (11.11.1) has no consent settings (SdkConfig came later): it is
        // registered as it is.
        weiboApi.registerApp(this, authInfo, new SdkListener() {

            @Override
            public void onInitSuccess() {
                LogUtils2.logInfo("WbAuthActivity", "init weibo sdk success");
                // The static flag means authorization starts here only on the first successful
                // init. Later instances start it at the check below, so one activity does not
                // authorize twice.
                if (!WeiboSdkStatus.authorized) {
                    weiboApi.authorizeClient(WbAuthActivity.this, new AuthListener());
                    WeiboSdkStatus.authorized = true;
                }
            }

            @Override
            public void onInitFailure(Exception e) {
                LogUtils2.logInfo("WbAuthActivity", "init weibo sdk fail");
            }
        });
        // This is true on every launch after the first init success, so those launches authorize
        // without waiting for onInitSuccess.
        if (WeiboSdkStatus.authorized) {
            weiboApi.authorizeClient(this, new AuthListener());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboApi != null) {
            weiboApi.authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWeiboSdk();
    }

    /**
     * Each outcome fires the held callback at most once and then clears it. Success passes a
     * bundle of string fields taken from the token, while error and cancel pass null.
     */
    private class AuthListener implements WbAuthListener {
        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", oauth2AccessToken.getUid());
            bundle.putString("access_token", oauth2AccessToken.getAccessToken());
            // expires_in carries the token's expiry time value as decimal text.
            bundle.putString("expires_in", String.valueOf(oauth2AccessToken.getExpiresTime()));
            bundle.putString("refresh_token", oauth2AccessToken.getRefreshToken());
            bundle.putString("phone_num", oauth2AccessToken.getScreenName());
            if(LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(bundle);
                LoginCallbackHolder.getInstance().callback = null;
            }
            // The activity finishes whether or not a callback was waiting.
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            if(LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            finish();
        }

        @Override
        public void onCancel() {
            if(LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onResult(null);
                LoginCallbackHolder.getInstance().callback = null;
            }
            finish();
        }
    }
}
