/*
 * Converts with ReadableMap.toHashMap, then recurses through nested Maps and Lists to build
 * JSONObject and JSONArray trees; values of any other type are put as they are.
 */
package com.velreren.qyreact.utils;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the maps that JS hands to native modules into Java maps and JSON.
 */
public final class ReadableMapConverter {
    private ReadableMapConverter() {
    }

    public static HashMap<String, Object> toHashMap(ReadableMap map) {
        // A null map becomes an empty map, so toJsonObject(null) gives {}.
        return map == null ? new HashMap<String, Object>() : map.toHashMap();
    }

    public static JSONObject toJsonObject(ReadableMap map) throws JSONException {
        return toJson(toHashMap(map));
    }

    private static JSONObject toJson(Map<?, ?> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            // Keys pass through String.valueOf, so a key of any type becomes a JSON name.
            json.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value);
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        // Null becomes JSONObject.NULL so the key stays in the JSON; putting a plain null would
        // remove it instead.
        return value == null ? JSONObject.NULL : value;
    }
}
