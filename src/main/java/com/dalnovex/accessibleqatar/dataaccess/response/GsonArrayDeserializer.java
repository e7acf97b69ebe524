/*
 * Gson deserializer that turns a JSON array into a List, converting each element to the element
 * type given at construction through the calling context, so adapters registered on the outer Gson
 * apply to every element.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonArrayDeserializer<T> implements JsonDeserializer<List<T>> {

    private Type mElementType;


    public GsonArrayDeserializer(Type elementType) {
        mElementType = elementType;
    }


    @Override
    public List<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<T> result = new ArrayList<>();

        // Any non-array input, such as an object or a string, yields an empty list rather than an
        // error.
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                result.add(context.deserialize(element, mElementType));
            }
        }

        return result;
    }
}
