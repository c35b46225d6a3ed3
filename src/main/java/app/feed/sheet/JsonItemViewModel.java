package app.feed.sheet;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.lifecycle.U_2;

import com.google.gson.k_2;

import app.layout.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class JsonItemViewModel extends U_2 {
    private int id;
    private final MutableState jsonState;

    public JsonItemViewModel(k_2 jsonObj) {
        Intrinsics.checkNotNullParameter(jsonObj, "jsonObj");
        // Starts from an empty object so the state never holds null before setJsonObj runs.
        this.jsonState = SnapshotStateKt.mutableStateOf$default(new k_2(), null, 2, null);
        this.id = -1;
        this.setJsonObj(jsonObj);
        // Read once after the object is set; -1 when "no" is absent. Later setJsonObj calls do not
        // update id.
        this.id = JsonUtils.instance.getInt(this.getJsonObj(), "no", -1);
    }

    public final int getId() {
        return this.id;
    }

    public final k_2 getJsonObj() {
        return (k_2)this.jsonState.getValue();
    }

    public final void setJsonObj(k_2 value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.jsonState.setValue(value);
    }

    @Override
    public String toString() {
        return "id[" + this.id + "] : " + this.getJsonObj();
    }
}
