/*
 * Converts a JSON value into a MsgJsonStr holding JSON text, whether the value arrives as an
 * object or as a string.
 */
package com.velreren.zt.live.room.chat;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MsgJsonStrDeserializer implements JsonDeserializer<MsgJsonStr> {

    @Override
    public MsgJsonStr deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MsgJsonStr m = new MsgJsonStr();
        // An object is stored as its compact JSON text, while a string such as "{\"k\":1}" is
        // unwrapped to {"k":1}, so both forms give the same jsonStr.
        if(json.isJsonObject()){
            m.setJsonStr(json.toString());
        }else{
            m.setJsonStr(json.getAsString());
        }
        return m;
    }
}
