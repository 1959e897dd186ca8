package app.callback;

import android.content.Context;

/**
 * Stand-in for the QQ open SDK's entry object (com.tencent.tauth.Tencent), which no Maven
 * registry serves: it only keeps the app id and the context that QQ sharing is set up with.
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

}
