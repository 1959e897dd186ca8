/*
 * Stand-in for the China Unicom one-click login SDK (UniAccountHelper), which no registry serves.
 * Only the members the app calls. No carrier gateway is reachable here, so login answers with a
 * failure code and a JSON message, as the SDK does off a unicom network.
 */
package com.unicom.xiaowo.account.shield;

import android.content.Context;

public final class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private boolean initialized;
    private int requests;

    private UniAccountHelper() {
    }

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
        initialized = context != null && appId != null && appSecret != null;
    }

    public void setLogEnable(boolean enable) {
    }

    public void login(int timeoutMs, ResultListener listener) {
        String reqId = "req" + (++requests);
        String msg = initialized ? "unicom gateway unavailable" : "sdk not initialized";
        listener.onResult(1, reqId, "{\"resultCode\":1,\"resultMsg\":\"" + msg + "\"}");
    }
}
