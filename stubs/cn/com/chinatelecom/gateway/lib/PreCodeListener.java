/*
 * Stand-in for the China Telecom one-click login SDK: the answer to a pre-auth code request.
 */
package cn.com.chinatelecom.gateway.lib;

import org.json.JSONObject;

public interface PreCodeListener {
    void onSuccess(JSONObject result);

    void onFail(JSONObject result);
}
