package passport.net;

import org.json.JSONObject;

/**
 * A passport request whose JSON answer it parses itself (the request classes give the url and
 * parameters and parse the answer into T); the readers here never throw on a missing key.
 */
public abstract class BaseRequest<T> extends JsonParser<T> {

    /** The key's string, "" when missing. */
    protected String getStringValue(JSONObject json, String key) {
        return optString(json, key);
    }

    /** The key's string, or the default when the key is missing or null. */
    protected String getString(JSONObject json, String key, String defValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defValue;
        }
        return json.optString(key, defValue);
    }
}
