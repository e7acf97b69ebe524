/*
 * Converts a JSON object to the requested type with Gson and yields null for any other element,
 * such as an array or a string.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GsonObjectDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson with default settings is used instead of the context, so adapters and
        // Expose rules set on the calling Gson do not apply here.
        Gson gson = new Gson();
        return json.isJsonObject() ? gson.fromJson(json.getAsJsonObject(), typeOfT) : null;
    }
}
