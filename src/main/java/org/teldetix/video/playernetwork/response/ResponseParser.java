package org.teldetix.video.playernetwork.response;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a response body into its result; a String body is read as JSON first. */
public abstract class ResponseParser<T> {

    public abstract T parse(JSONObject json);

    public T parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return parse(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
