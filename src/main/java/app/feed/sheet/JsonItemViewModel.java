/*
 * Wraps a JSON object in Compose-observable state, with an id read from its no field (-1 when the
 * field is absent). The id is computed once in the constructor, so later setJsonObj calls change
 * the observed object but never the id.
 */
package app.feed.sheet;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;

import app.layout.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class JsonItemViewModel extends ViewModel {
    private int id;
    private final MutableState jsonState;

    public JsonItemViewModel(JsonObject jsonObj) {
        Intrinsics.checkNotNullParameter(jsonObj, "jsonObj");
        // The empty object lasts only until the constructor replaces it. Structural equality means
        // setting an equal JSON object notifies no readers.
        this.jsonState = SnapshotStateKt.mutableStateOf(new JsonObject(), SnapshotStateKt.structuralEqualityPolicy());
        this.id = -1;
        this.setJsonObj(jsonObj);
        this.id = JsonUtils.instance.getInt(this.getJsonObj(), "no", -1);
    }

    public final int getId() {
        return this.id;
    }

    public final JsonObject getJsonObj() {
        return (JsonObject)this.jsonState.getValue();
    }

    public final void setJsonObj(JsonObject value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.jsonState.setValue(value);
    }

    @Override
    public String toString() {
        return "id[" + this.id + "] : " + this.getJsonObj();
    }
}
