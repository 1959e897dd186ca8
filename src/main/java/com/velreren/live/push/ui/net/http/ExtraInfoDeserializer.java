/*
 * Turns a JSON value into an ExtraInfo whether the server sends it as an object or as a string
 * holding JSON text. It returns an empty ExtraInfo for null input or an empty string. It takes
 * effect once registered with Gson as the deserializer for ExtraInfo.
 */
package com.velreren.live.push.ui.net.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.velreren.zt.live.room.chat.ExtraInfo;

import java.lang.reflect.Type;

public class ExtraInfoDeserializer implements JsonDeserializer<ExtraInfo> {

    @Override
    public ExtraInfo deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) throws JsonParseException {
        ExtraInfo extraInfo = new ExtraInfo();
        try {
            if (json != null) {
                if (json.isJsonObject()) {
                    // Uses a plain new Gson() rather than the context; that instance lacks this
                    // deserializer, so the call does not come back into this method.
                    return new Gson().fromJson(json, typeOfT);
                } else {
                    //如果是字符串类型的，兼容处理下
                    String jsonStr = json.getAsString();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        return new Gson().fromJson(jsonStr, ExtraInfo.class);
                    }
                }
            }
        } catch (IncompatibleClassChangeError exception) {
        }
        return extraInfo;
    }
}
