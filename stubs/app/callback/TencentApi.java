package app.callback;

import android.content.Context;

import auth.RequestConfig;
import env.AppConfig;

/**
 * Stand-in for the QQ open SDK's entry object (com.tencent.tauth.Tencent), which no Maven
 * registry serves: it keeps the app id and the context that QQ sharing is set up with; with no QQ
 * app to hand a share to, each share answers an error.
 */
public class TencentApi {
    private final String appId;
    private final Context context;

    private TencentApi(String appId, Context context) {
        this.appId = appId;
        this.context = context;
        this.token = new RequestConfig(appId);
    }

    public static TencentApi createInstance(String appId, Context context) {
        AppConfig.set(context);
        return new TencentApi(appId, context);
    }

    /**
     * Shares to a QQ chat (shareToQQ) through the QQ app. This stand-in has no QQ app to hand the
     * share to, so the listener gets an error.
     */
    public void shareToQQ(android.app.Activity activity, android.os.Bundle params, ShareListener listener) {
        listener.onError(ERROR_NO_SDK, "QQ SDK not available");
    }

    /** Shares to QQ zone (shareToQzone); as shareToQQ, the listener gets an error. */
    public void shareToQzone(android.app.Activity activity, android.os.Bundle params, ShareListener listener) {
        listener.onError(ERROR_NO_SDK, "QQ SDK not available");
    }

    private static boolean permissionGranted;
    private final RequestConfig token;

    /** The user agreed to the privacy terms, so the SDK may read the device (setIsPermissionGranted). */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /**
     * QQ login (login): hands the user to the QQ app to authorize. This stand-in has no QQ app, so
     * no one is logged in: the listener gets an error.
     */
    public void login(android.app.Activity activity, String scope, UiListener listener) {
        listener.onError(new UiError(ERROR_NO_SDK, "QQ SDK not available", null));
    }

    /**
     * Reads the QQ app's answer to a login out of onActivityResult (onActivityResultData). With no
     * QQ app there is no answer to read: false, and the listener is not called.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, android.content.Intent data, UiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public RequestConfig getQQToken() {
        return token;
    }

    public static final int ERROR_NO_SDK = -6;

    /** Stands for the SDK's IUiListener: the answer to a share. */
    public interface ShareListener {
        void onComplete(Object response);

        void onError(int code, String message);

        void onCancel();
    }
}
