package passport.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the JSON answer of a passport endpoint into the call's result type; the helpers read
 * fields without throwing.
 */
public abstract class JsonParser<T> {

    public abstract T parse(JSONObject json);

    protected String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    protected int optInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    protected JSONObject optJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    protected JSONArray optJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
