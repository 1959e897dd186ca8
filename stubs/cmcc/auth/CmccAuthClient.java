/*
 * Stand-in for the China Mobile one-click login SDK client, which no registry serves. Only the
 * members the app calls. No carrier gateway is reachable here, so both requests answer with a
 * failure result code and description, as the SDK does off a mobile network.
 */
package cmcc.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class CmccAuthClient {
    private static CmccAuthClient instance;

    private CmccAuthClient() {
    }

    public static synchronized CmccAuthClient getInstance(Context context) {
        if (instance == null) {
            instance = new CmccAuthClient();
        }
        return instance;
    }

    private static JSONObject unavailable() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200023");
            result.put("desc", "mobile gateway unavailable");
        } catch (JSONException ignored) {
        }
        return result;
    }

    public void authorize(String appId, String appKey, CmccAuthCallback callback) {
        callback.onResult(unavailable());
    }

    public void prefetch(String appId, String appKey, CmccAuthCallback callback) {
        callback.onResult(unavailable());
    }
}
