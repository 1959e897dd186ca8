/*
 * Parses JSON text into a requested reflective Type with Gson. A fresh Gson carrying
 * StringTypeAdapter is built for every call, so JSON nulls in string fields come back as empty
 * strings.
 */
package app.json;

import java.lang.reflect.Type;

public class GsonObjectConverter implements ObjectConverter {

    private com.google.gson.Gson createGson() {
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();

        gsonBuilder.registerTypeAdapter(String.class, new StringTypeAdapter());

        return gsonBuilder.create();
    }

    @Override
    public <T> T convertObject(String str, Type type) throws Exception {
        com.google.gson.Gson gson = createGson();
        return gson.fromJson(str, type);
    }
}
