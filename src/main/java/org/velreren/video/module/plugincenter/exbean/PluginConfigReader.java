/*
 * Wraps either an org.json JSONObject or an app.json2 JsonObject and reads typed values from it
 * through one API. Each getter checks the flag set at construction and forwards to the matching
 * opt method of the wrapped object.
 */
package org.velreren.video.module.plugincenter.exbean;

import org.json.JSONObject;

import app.json2.JsonObject;

class PluginConfigReader {
    private final Object value;
    private final boolean isJson;

    /**
     * Another reader is unwrapped to its underlying object, so readers never nest. Any other type,
     * null included, throws UnsupportedOperationException.
     */
    PluginConfigReader(Object obj) {
        if (obj instanceof PluginConfigReader) {
            obj = ((PluginConfigReader) obj).value;
        }
        value = obj;
        if (value instanceof JSONObject) {
            isJson = true;
        } else if (value instanceof JsonObject) {
            isJson = false;
        } else {
            throw new UnsupportedOperationException("unknown " + value);
        }
    }

    public double getDouble(String name, double defValue) {
        return isJson ? ((JSONObject) value).optDouble(name, defValue) : ((JsonObject) value).optDouble(name, defValue);
    }

    /**
     * With org.json, a missing or non-numeric key yields 0 here; the defaulted overloads return
     * the given value instead.
     */
    public int getInt(String name) {
        return isJson ? ((JSONObject) value).optInt(name) : ((JsonObject) value).optInt(name);
    }

    public int getInt(String name, int defValue) {
        return isJson ? ((JSONObject) value).optInt(name, defValue) : ((JsonObject) value).optInt(name, defValue);
    }

    public long getLong(String name) {
        return isJson ? ((JSONObject) value).optLong(name) : ((JsonObject) value).optLong(name);
    }

    public long getLong(String name, long defValue) {
        return isJson ? ((JSONObject) value).optLong(name, defValue) : ((JsonObject) value).optLong(name, defValue);
    }

    public String getString(String name) {
        return isJson ? ((JSONObject) value).optString(name) : ((JsonObject) value).optString(name);
    }

    public String getString(String name, String defValue) {
        return isJson ? ((JSONObject) value).optString(name, defValue) : ((JsonObject) value).optString(name, defValue);
    }
}
