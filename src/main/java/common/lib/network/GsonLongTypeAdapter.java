/*
 * Reads a JSON long field as a nullable Long, accepting numbers or numeric strings and yielding
 * null for JSON null or unparsable text; writes a number or null.
 */
package common.lib.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonLongTypeAdapter extends TypeAdapter<Long> {
    @Override
    public Long read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        // nextString returns both numeric and string tokens as text, so 42 and "42" both parse to
        // 42L.
        String nextString = reader.nextString();
        try {
            return Long.valueOf(nextString);
        } catch (NumberFormatException e) {
            // values that are not valid longs are read as null
            return null;
        }
    }

    @Override
    public void write(JsonWriter writer, Long l) throws IOException {
        if (l == null) {
            writer.nullValue();
        } else {
            // The cast unboxes the value so the long overload of value is called.
            writer.value((long) l);
        }
    }
}
