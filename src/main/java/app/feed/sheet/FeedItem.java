/*
 * Holds one feed entry for the UI: a type code, the entry's JSON payload, the writer's JSON, and
 * per-row state such as list position, pending count, hidden flag and a Compose-observable
 * progress value. The item number and top comment number are read from the payload once, at
 * construction. Several getters return the same field under different names for different callers.
 * equals and hashCode look only at the type, payload and writer, so two items that differ only in
 * row state compare equal.
 */
package app.feed.sheet;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.aivoice.AiVoiceManager;

import app.layout.JsonUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedItem extends ViewModel {
    public static final int MAX_ITEMS;
    private int feedType;
    private int itemNo;
    private JsonObject obj;
    private JsonObject userObj;
    private final MutableState purchaseState;
    /**
     * Compose state with structural equality: setting a value equal to the current one does not
     * notify readers.
     */
    private final MutableState progress;
    private int position;
    private int pendingCount;
    private int topCommentNo;
    private boolean hidden;
    public static final FeedItem.Companion Companion = new FeedItem.Companion((DefaultConstructorMarker)null);

    static {
        MAX_ITEMS = 8;
    }

    public final int getFeedType() {
        return this.feedType;
    }

    public final JsonObject getObj() {
        return this.obj;
    }

    public final String getAiVoiceFile() {
        // Returns an empty string when the payload has no ai_voice_file.
        return JsonUtils.instance.getString(this.obj, "ai_voice_file", "");
    }

    public final int getPendingCount() {
        return this.pendingCount;
    }

    public final int getItemNo() {
        return this.itemNo;
    }

    /**
     * Same field as getFeedType.
     */
    public final int getFeedKind() {
        return this.feedType;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Same object as getObj.
     */
    public final JsonObject getObjPayload() {
        return this.obj;
    }

    public final int getTopCommentNo() {
        return this.topCommentNo;
    }

    public final float getProgress() {
        // Unboxes the Compose state value, and reading it inside a composable subscribes to later
        // changes.
        return ((Number)this.progress.getValue()).floatValue();
    }

    public final JsonObject getUserObj() {
        return this.userObj;
    }

    /** The old reply row's (FeedHolderReply) names for the payload and its writer. */
    public final JsonObject getData() {
        return getObjPayload();
    }

    public final JsonObject getUserInfo() {
        return this.userObj;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setTopCommentNo(int value) {
        this.topCommentNo = value;
    }

    public final void setPendingCount(int value) {
        this.pendingCount = value;
    }

    public final void setPosition(int value) {
        this.position = value;
    }

    /**
     * Replaces only the payload, so itemNo and topCommentNo keep the values read from the old one.
     */
    public final void setObj(JsonObject value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.obj = value;
    }

    @Override
    public String toString() {
        return "KFeedItem(feedType=" + this.feedType + ", obj=" + this.obj + ", userObj=" + this.userObj + ")";
    }

    @Override
    public int hashCode() {
        // Uses only feedType, obj and userObj, matching equals, and a null userObj contributes 0.
        int result = Integer.hashCode(this.feedType);
        result = result * 31 + this.obj.hashCode();
        result = result * 31 + (this.userObj == null ? 0 : this.userObj.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FeedItem)) {
            return false;
        } else {
            FeedItem it = (FeedItem)other;
            // Compares the type first, then the payload, then the writer, which may be null on
            // either side.
            if (this.feedType != it.feedType) {
                return false;
            } else if (!Intrinsics.areEqual(this.obj, it.obj)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.userObj, it.userObj);
            }
        }
    }

    public final void setProgress(float value) {
        this.progress.setValue(value);
    }

    public final void setHidden(boolean value) {
        this.hidden = value;
    }

    public final void setUserObj(JsonObject value) {
        this.userObj = value;
    }

    public FeedItem(int feedType, JsonObject obj, JsonObject userObj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        this.feedType = feedType;
        this.obj = obj;
        this.userObj = userObj;
        // A payload without no gives -1, and one without top_comment_no gives 0.
        this.itemNo = JsonUtils.instance.getInt(this.obj, "no", -1);
        this.topCommentNo = JsonUtils.instance.getInt(this.obj, "top_comment_no", 0);
        this.progress = SnapshotStateKt.mutableStateOf(0.0F, SnapshotStateKt.structuralEqualityPolicy());
        // Purchase state starts as PURCHASED for every item.
        this.purchaseState = SnapshotStateKt.mutableStateOf(AiVoiceManager.VoiceState.PURCHASED, SnapshotStateKt.structuralEqualityPolicy());
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
