package app.layout;

import kotlin.jvm.internal.Intrinsics;

import app.layout.JsonObject;
import com.google.gson.JsonParser;

public abstract class JsonObjectKt {
    /**
     * Deep copy made by writing json to text and parsing it back, so the copy shares no nested
     * values with the source.
     */
    public static final JsonObject copyJsonObject(JsonObject json) {
        Intrinsics.h(json, "<this>");
        JsonObject copy = JsonParser.c(json.toString()).l();
        Intrinsics.g(copy, "getAsJsonObject(...)");
        return copy;
    }
}
