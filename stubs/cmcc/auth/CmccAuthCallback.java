/*
 * Stand-in for the China Mobile one-click login SDK: the answer to an authorize or prefetch request.
 */
package cmcc.auth;

import org.json.JSONObject;

public interface CmccAuthCallback {
    void onResult(JSONObject result);
}
