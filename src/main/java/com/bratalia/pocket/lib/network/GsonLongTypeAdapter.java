/*
 * Gson adapter for Long that reads JSON null as null and reads other values through their text
 * with Long.valueOf, turning any text it rejects into null instead of failing. Writing emits
 * either null or a plain number.
 */
package com.bratalia.pocket.lib.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonLongTypeAdapter extends TypeAdapter<Long> {

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String stringValue = in.nextString();
        // Inputs such as "1.5", "abc" or "9223372036854775808", which is one past Long.MAX_VALUE,
        // all yield null.
        try {
            Long value = Long.valueOf(stringValue);
            return value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value);
    }

}
