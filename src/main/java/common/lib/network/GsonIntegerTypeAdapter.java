/*
 * Reads a JSON integer field as a nullable Integer, turning JSON null or unparsable text into
 * null, and writes it back as a number or null.
 */
package common.lib.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonIntegerTypeAdapter extends TypeAdapter<Integer> {
    @Override
    public Integer read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // The null token must still be consumed so that the reader stays positioned on the
            // next value.
            reader.skipValue();
            return null;
        }
        try {
            // nextString accepts both a number token and a quoted string, so 12 and "12" both give
            // 12, while "1.5" fails parsing.
            return Integer.valueOf(reader.nextString());
        } catch (NumberFormatException unused) {
            // values that are not valid integers are read as null
            return null;
        }
    }

    @Override
    public void write(JsonWriter writer, Integer num) throws IOException {
        if (num == null) {
            writer.nullValue();
        } else {
            writer.value(num);
        }
    }
}
