package com.iqiyi.webcontainer.webview;

import org.json.JSONObject;

/** The page's callback for a native call: the result, and whether the call is complete. */
public interface QYWebviewCoreCallback {
    void onCallback(JSONObject result, boolean finished);
}
