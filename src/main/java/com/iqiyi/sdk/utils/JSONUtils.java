/*
 * Shares one lazily created Gson for parsing and writing JSON, and reads Timestamp fields from
 * epoch seconds rather than Gson's default format. Both parse methods return null for null or
 * empty input without calling Gson.
 */
package com.iqiyi.sdk.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.sql.Timestamp;

public class JSONUtils {

    private static Gson gson;

    /**
     * Reads the element as text and treats it as seconds, so "1500" becomes a Timestamp of 1500000
     * ms. Non-numeric text throws NumberFormatException.
     */
    private static class TimestampDeserializer implements JsonDeserializer<Timestamp> {

        @Override
        public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            long timeInSeconds = Long.parseLong(json.getAsString());
            return new Timestamp(timeInSeconds * 1000l);
        }
    }

    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Timestamp.class, new TimestampDeserializer());
            gson = builder.create();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> klass) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = getGson();
            return gson.fromJson(json, klass);
        }
        return null;
    }

    public static <T> T fromJsonWithType(String json, Type type) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = getGson();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * Only a Timestamp deserializer is registered, so Timestamps are written in Gson's default
     * form, not as seconds.
     */
    public static String toJson(Object object) {
        return getGson().toJson(object);
    }
}
