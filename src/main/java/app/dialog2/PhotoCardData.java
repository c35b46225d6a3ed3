/*
 * Wraps one photo card JsonObject and reads its fields on demand through JsonUtils, each read with
 * a fallback for when the key is absent.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import app.layout.JsonUtils;

public final class PhotoCardData {
    public static final int PAGE_SIZE = 8;
    public static final Companion Companion = new Companion(null);
    private final JsonObject json;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }

    /**
     * The object is kept, not copied, so later changes to it show through every getter.
     */
    public PhotoCardData(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        this.json = obj;
    }

    public final String getImageUrl() {
        return JsonUtils.instance.getString(this.json, "img", "");
    }

    public final String getThumbnailUrl() {
        // Bought cards show the full "img" URL and others show "thumb_blur"; either falls back to
        // an empty string.
        return isBought() ? JsonUtils.instance.getString(this.json, "img", "") : JsonUtils.instance.getString(this.json, "thumb_blur", "");
    }

    public final int getCardNo() {
        // Returns -1 when "card_no" is missing.
        return JsonUtils.instance.getInt(this.json, "card_no", -1);
    }

    public final JsonObject getJson() {
        return this.json;
    }

    public final boolean isBought() {
        // buy_yn and good_yn both read as false when absent.
        return JsonUtils.instance.getYesNoBoolean(this.json, "buy_yn", false);
    }

    public final boolean isGood() {
        return JsonUtils.instance.getYesNoBoolean(this.json, "good_yn", false);
    }

    @Override
    public String toString() {
        return "obj[" + this.json + "]";
    }
}
