package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;

/**
 * The object that QYWebviewCore puts in the page as __$$$_native_call_: a page calls
 * invoke(action, json) and gets back the JSON that the bundle's handler returns, as
 * {"result":1,"data":...}, or {"result":0,"msg":...} when no handler takes the action.
 */
public class NativeCallBridge {
    private final Context context;
    private final QYWebviewCore webView;
    private BridgerBundle bundle;

    public NativeCallBridge(Context context, QYWebviewCore webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setBridgerBundle(BridgerBundle bundle) {
        this.bundle = bundle;
    }

    @JavascriptInterface
    public String invoke(String action, String args) {
        JSONObject result = new JSONObject();
        try {
            BridgerBundle.Bridger bridger = bundle == null ? null : bundle.get(action);
            if (bridger == null) {
                result.put("result", 0);
                result.put("msg", "no handler for " + action);
            } else {
                JSONObject params = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
                result.put("result", 1);
                result.put("data", bridger.handle(webView, params));
            }
        } catch (JSONException e) {
            CoreLog.error("NativeCallBridge", "bad arguments for ", action, e);
            try {
                result.put("result", 0);
                result.put("msg", e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        return result.toString();
    }
}
