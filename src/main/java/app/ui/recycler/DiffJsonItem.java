/*
 * Wraps one JSON object as a list row with a view type and a numeric id, for a DiffUtil-based
 * adapter. The id is derived once in the constructor from the field named by idKey. The flagged
 * marker is mutable and, like itemId, takes no part in equals or hashCode, which compare type, obj
 * and idKey.
 */
package app.ui.recycler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.layout.JsonUtils;

import com.google.gson.JsonObject;

public final class DiffJsonItem {
    private boolean flagged;
    private final String idKey;
    /**
     * Stays -1 when no idKey is given, so all items without a key share the id -1.
     */
    private int itemId;
    private JsonObject obj;
    private int type;

    public DiffJsonItem(int type, JsonObject obj, String idKey) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        this.type = type;
        this.obj = obj;
        this.idKey = idKey;
        this.itemId = -1;
        if (idKey != null) {
            // numeric ids are used as they are, other values by their hash
            String value = JsonUtils.INSTANCE.getString(obj, idKey, "ANDROID_ID_UNSET");
            // Example: a value "42" gives itemId 42, while "abc" gives "abc".hashCode(); the
            // fallback string given to getString is hashed the same way when it comes back.
            this.itemId = ViewUtils.isNumeric(value) ? Integer.parseInt(value) : value.hashCode();
        }
    }

    public final int getItemId() {
        return this.itemId;
    }

    public final JsonObject getObj() {
        return this.obj;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean getFlagged() {
        return this.flagged;
    }

    public final void setFlagged(boolean z) {
        this.flagged = z;
    }

    /**
     * Bit 1 of the mask replaces type with -1 and bit 4 replaces idKey with null; other bits are
     * ignored here.
     */
    public DiffJsonItem(int i, JsonObject jsonObject, String str, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? -1 : i, jsonObject, (i2 & 4) != 0 ? null : str);
    }

    /**
     * Replacing obj does not recompute itemId, so the id still reflects the object given to the
     * constructor.
     */
    public final void setObj(JsonObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "<set-?>");
        this.obj = jsonObject;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DiffJsonItem)) {
            return false;
        }
        DiffJsonItem otherItem = (DiffJsonItem) other;
        return this.type == otherItem.type && Intrinsics.areEqual(this.obj, otherItem.obj) && Intrinsics.areEqual(this.idKey, otherItem.idKey);
    }

    public int hashCode() {
        return (((Integer.hashCode(this.type) * 31) + this.obj.hashCode()) * 31) + (this.idKey == null ? 0 : this.idKey.hashCode());
    }

    public String toString() {
        int i = this.type;
        JsonObject jsonObject = this.obj;
        String str = this.idKey;
        return "DiffJsonItem(type=" + i + ", obj=" + jsonObject + ", idKey=" + str + ")";
    }
}
