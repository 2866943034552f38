package com.cysavio.secureapp.data.util;

import org.threeten.bp.LocalDateTime;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import unnamed.DateTimeFormatting;


/**
 * Gson adapter that writes LocalDateTime as text with millisecond precision and no zone offset. Writer
 * and reader must agree on the time zone.
 */
public class DateTimeConverter implements JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    @Override
    public JsonElement serialize(LocalDateTime src, Type typeOfSrc, JsonSerializationContext context) {
        String value = DateTimeFormatting.format(src, "yyyy-MM-dd'T'HH:mm:ss.SSS");
        // A null formatting result becomes JSON null, not the text "null".
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(value);
    }

    @Override
    public LocalDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Uses the same pattern as serialize so values round-trip.
        return DateTimeFormatting.parse(json.getAsString(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
    }
}
