/*
 * Gson deserializer for ExtraInfo that accepts the value either as a JSON object or as a string
 * holding JSON. It returns an empty ExtraInfo when the element is null, the string is empty, or
 * parsing throws IncompatibleClassChangeError.
 */
package com.velreren.live.libchat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.velreren.zt.live.room.chat.ExtraInfo;

import java.lang.reflect.Type;

class ExtraInfoDeserializer implements JsonDeserializer {

  /**
   * A separate plain Gson with no registered adapters parses the payload, so this deserializer is
   * not invoked again recursively for the same type.
   */
  private final Gson gson;

  public ExtraInfoDeserializer() {
    gson = new Gson();
  }

  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    return deserializeExtraInfo(json, typeOfT, context);
  }

  public ExtraInfo deserializeExtraInfo(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    ExtraInfo extraInfo = new ExtraInfo();
    if (json != null) {
      try {
        if (json.isJsonObject()) {
          // The object form is parsed with the requested type; the string form below always parses
          // as ExtraInfo.
          extraInfo = gson.fromJson(json, typeOfT);
        } else {
          // The extra info may also arrive as an embedded JSON string
          String extraJson = json.getAsString();
          if (!TextUtils.isEmpty(extraJson)) {
            extraInfo = gson.fromJson(extraJson, ExtraInfo.class);
          }
        }
      } catch (IncompatibleClassChangeError e){
        e.printStackTrace();
      }
    }

    return extraInfo;
  }
}
