package com.velreren.baselib.utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /** A JSON object of the keys and values, paired in order; a value that JSON refuses is left out. */
    public static JSONObject build(List<String> keys, List<Object> values) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keys.size() && i < values.size(); i++) {
            try {
                json.put(keys.get(i), values.get(i));
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
