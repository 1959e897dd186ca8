/*
 * Starts the QQ or Weibo sign-in screens and routes their result to the caller's listeners. Each
 * method first stores a LoginResultCallback in the LoginCallbackHolder singleton and then launches
 * the auth activity. The result arrives when that stored callback is invoked with a Bundle. Only
 * one callback is held at a time, so starting a second login before the first reports back
 * replaces the first one's handler.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.pui.login.third.QQAuthActivity;
import com.iqiyi.pui.login.third.WbAuthActivity;

import app.passport.switchlogin.StringUtils2;

import java.lang.ref.SoftReference;

public class ThirdPartyLoginLauncher {

    public void loginWithQQ(Context context, ThirdPartyLoginCallback loginCallback, ThirdPartyAuthListener authListener) {
        // Both listeners are held through SoftReference, so the garbage collector may clear them
        // under memory pressure; a result that finds its listener cleared is dropped without any
        // call.
        final SoftReference<ThirdPartyLoginCallback> loginCallbackRef = new SoftReference<>(loginCallback);
        final SoftReference<ThirdPartyAuthListener> authListenerRef = new SoftReference<>(authListener);
        LoginCallbackHolder.getInstance().callback = new LoginResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    String uid = bundle.getString("uid");
                    String accessToken = bundle.getString("access_token");
                    String expiresIn = bundle.getString("expires_in");
                    LogUtils2.log("SingleAppLoginHandler: ", "access_token received");
                    long expireTime = 0L;
                    if (expiresIn != null)
                        expireTime = 1000L * StringUtils2.parseLong(expiresIn) + System.currentTimeMillis();
                    ThirdPartyAuthListener authListener = authListenerRef.get();
                    if (authListener != null) {
                        // The QQ path reports type 4 with an empty second field. A non-null Bundle
                        // never reaches loginCallback, even when authListener is gone.
                        authListener.onResult(4, uid, "", accessToken, String.valueOf(expireTime));
                        return;
                    }
                } else {
                    LogUtils2.log("SingleAppLoginHandler: ", "bundle is null");
                    // A null Bundle is the failure case and is reported to loginCallback with
                    // empty strings.
                    ThirdPartyLoginCallback loginCallback = loginCallbackRef.get();
                    if (loginCallback != null) {
                        loginCallback.onLoginResult(4, "", "");
                    }
                }
            }
        };
        Intent intent = new Intent(context, QQAuthActivity.class);
        // Only a context that is not an Activity gets this flag set before the launch.
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
    }

    public void loginWithWeibo(Context context, ThirdPartyLoginCallback loginCallback, ThirdPartyAuthListener authListener) {
        final SoftReference<ThirdPartyLoginCallback> loginCallbackRef = new SoftReference<>(loginCallback);
        final SoftReference<ThirdPartyAuthListener> authListenerRef = new SoftReference<>(authListener);
        LoginCallbackHolder.getInstance().callback = new LoginResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    String uid = bundle.getString("uid");
                    String accessToken = bundle.getString("access_token");
                    String expiresIn = bundle.getString("expires_in");
                    long expireTime = 0L;
                    if (expiresIn != null)
                        expireTime = 1000L * StringUtils2.parseLong(expiresIn) + System.currentTimeMillis();
                    bundle.getString("refresh_token");
                    String phoneNum = bundle.getString("phone_num");
                    ThirdPartyAuthListener authListener = authListenerRef.get();
                    if (authListener != null) {
                        // Weibo reports type 2 and passes phone_num as the second field, which QQ
                        // leaves empty.
                        authListener.onResult(2, uid, phoneNum, accessToken, String.valueOf(expireTime));
                        return;
                    }
                } else {
                    ThirdPartyLoginCallback loginCallback = loginCallbackRef.get();
                    if (loginCallback != null) {
                        loginCallback.onLoginResult(2, "", "");
                    }
                }
            }
        };
        Intent intent = new Intent(context, WbAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
    }
}
