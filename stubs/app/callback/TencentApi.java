package app.callback;

import android.content.Context;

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
    }

    public static TencentApi createInstance(String appId, Context context) {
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

    public static final int ERROR_NO_SDK = -6;

    /** Stands for the SDK's IUiListener: the answer to a share. */
    public interface ShareListener {
        void onComplete(Object response);

        void onError(int code, String message);

        void onCancel();
    }
}
