/*
 * Deep-copies a JsonObject by serializing it to text and parsing it back, so the copy shares no
 * nested elements with the source.
 */
package app.layout;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class JsonObjectKt {
    public static final JsonObject copyJsonObject(JsonObject json) {
        Intrinsics.checkNotNullParameter(json, "<this>");
        JsonObject copy = JsonParser.parseString(json.toString()).getAsJsonObject();
        Intrinsics.checkNotNullExpressionValue(copy, "getAsJsonObject(...)");
        return copy;
    }
}
