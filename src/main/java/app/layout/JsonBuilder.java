/*
 * Fluent wrapper that fills a Gson JsonObject and skips any property whose value is null, so
 * absent values never appear as JSON null. Each add method returns the same builder for chaining,
 * and getJson returns the object being built.
 */
package app.layout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class JsonBuilder {
    /**
     * Never null after construction; when the caller passes an object, the adds change that object
     * directly.
     */
    private JsonObject json;

    /**
     * Kotlin default-argument constructor: bit value 1 in the mask replaces json with null, which
     * the main constructor turns into an empty object.
     */
    public /* synthetic */ JsonBuilder(JsonObject json, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : json);
    }

    public JsonBuilder(JsonObject json) {
        this.json = json == null ? new JsonObject() : json;
    }

    public final JsonBuilder addArray(String property, JsonArray array) {
        Intrinsics.checkNotNullParameter(property, "property");
        if (array != null) {
            // Gson's add replaces any value already stored under the same property, so the later
            // call wins.
            this.json.add(property, array);
        }
        return this;
    }

    public final JsonBuilder addObject(String property, JsonObject value) {
        Intrinsics.checkNotNullParameter(property, "property");
        if (value != null) {
            this.json.add(property, value);
        }
        return this;
    }

    public final JsonBuilder addBoolean(String property, Boolean value) {
        Intrinsics.checkNotNullParameter(property, "property");
        if (value != null) {
            this.json.addProperty(property, value);
        }
        return this;
    }

    public final JsonBuilder addNumber(String property, Number value) {
        Intrinsics.checkNotNullParameter(property, "property");
        if (value != null) {
            this.json.addProperty(property, value);
        }
        return this;
    }

    public final JsonBuilder addString(String property, String value) {
        Intrinsics.checkNotNullParameter(property, "property");
        if (value != null) {
            this.json.addProperty(property, value);
        }
        return this;
    }

    public final JsonObject getJson() {
        return this.json;
    }
}
