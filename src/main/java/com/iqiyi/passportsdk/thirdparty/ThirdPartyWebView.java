package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.iqiyi.passportsdk.model.UserInfo;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;
import auth.scan.LoginSession;
import parser.CodeFilter;

/**
 * The web login of a third-party account (SnsWebLoginFragment): shows the passport's login page of
 * the platform (its login type), and when the platform sends the user back to the passport's
 * callback, reads the passport's answer there and hands it to the login result listener as the
 * SDK logins do (ThirdPartyLoginManager.dispatchLoginResult).
 */
public class ThirdPartyWebView extends EzWebView {

    static final String LOGIN_PAGE = "https://passport.example/apis/thirdparty/nlogin.action";
    static final String CALLBACK_PATH = "/apis/thirdparty/ncallback.action";

    private ThirdPartyLoginResultListener listener;
    private int loginType;

    public ThirdPartyWebView(Context context) {
        super(context);
    }

    public ThirdPartyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThirdpartyLoginCallback(ThirdPartyLoginResultListener listener) {
        this.listener = listener;
    }

    /** Loads the login page of the platform; qrScan asks for its QR-code variant. */
    public void loadLoginPage(int type, boolean qrScan) {
        this.loginType = type;
        loadUrl(Uri.parse(LOGIN_PAGE).buildUpon()
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("isapp", "1")
                .appendQueryParameter("qrcode", qrScan ? "1" : "0")
                .appendQueryParameter("agenttype", UserInfoManager.getAppConfig().getAgentType())
                .build().toString());
    }

    @Override
    protected void handleInnerUrl(WebView view, String url) {
        String path = Uri.parse(url).getPath();
        if (path != null && path.startsWith(CALLBACK_PATH)) {
            finishLogin(url);
            return;
        }
        super.handleInnerUrl(view, url);
    }

    /** The callback's answer is a login answer: kept in the session, then dispatched by its code. */
    private void finishLogin(String url) {
        ApiCall<UserInfo.LoginResponse> call = ApiCall.ofClass(UserInfo.LoginResponse.class).url(url)
                .request(new CodeFilter(1)).build();
        call.setCallback(new ResultCallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse response) {
                if (listener == null) {
                    return;
                }
                LoginSession.getInstance().setLoginResponse(response);
                ThirdPartyLoginManager.dispatchLoginResult("ncallback.action", loginType,
                        response.code == null ? "" : response.code, response.msg, listener);
            }

            @Override
            public void onFailed(Object error) {
                if (listener != null) {
                    listener.onFailure("", "");
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }
}
