/*
 * Ends the pending share when a share-result broadcast arrives. It clears the shared pending-share
 * state and the host's back-press flag, then passes the broadcast's integer result to the host's
 * page.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Takes the WeChat share's result (com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT) for the page
 * that shared: the pending share ends and the page hears window.onShareResult({result}).
 */
public class ButtonPolishText extends BroadcastReceiver {
    private final CommonWebView host;

    public ButtonPolishText(CommonWebView host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ShareStateHolder.getInstance().clearPendingShare();
        host.setBackPressed(false);
        // A null intent, or one without the extra, counts as result 0.
        int result = intent == null ? 0 : intent.getIntExtra("result", 0);
        if (host.getWebViewCore() != null) {
            String json = "{}";
            try {
                json = new JSONObject().put("result", result).toString();
            } catch (Exception ignored) {
            }
            // The guard makes this a no-op on pages that define no onShareResult; result 1 reaches
            // the page as {"result":1}.
            host.getWebViewCore().evaluateJavascript("window.onShareResult && window.onShareResult(" + json + ")", null);
        }
    }
}
