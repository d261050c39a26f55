// Stand-in for RxHttpUtils (com.allen.library), which is not served: a Gson adapter that reads an
// empty or "null" string as 0 for Integer fields (register it for Integer.class and its primitive).
package com.allen.library.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    private static final Integer ZERO = Integer.valueOf(0);

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return ZERO;
        }
        if (json.isJsonPrimitive() && ((JsonPrimitive) json).isString()) {
            String text = json.getAsString().trim();
            if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
                return ZERO;
            }
        }
        try {
            return json.getAsInt();
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
