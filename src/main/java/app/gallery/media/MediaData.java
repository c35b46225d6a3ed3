/*
 * Value holder for one gallery media row: content URI, optional resolved path, MediaStore type,
 * duration and a few display fields. Equality and hashing cover all nine fields, so two items
 * match only when every field matches. The grid adapter relies on this when it finds and removes
 * selected items. Only realPath can change after construction, through setRealPath.
 */
package app.gallery.media;

import android.net.Uri;

public final class MediaData {
    private long mediaId;
    private String title;
    private String displayName;
    private Uri contentUrl;
    private Uri realPath;
    private String scrollerDate;
    private int mediaType;
    private boolean flagged;
    /**
     * The only final field; null means no duration is known, and the grid then leaves its time
     * label untouched.
     */
    private final Long duration;

    public MediaData(long mediaId, String title, String displayName, Uri contentUrl, Uri realPath, String scrollerDate, int mediaType, boolean flagged, Long duration) {
        // contentUrl and scrollerDate are the two non-null fields, and hashCode relies on this by
        // calling their hashCode without a null guard.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentUrl, "contentUrl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scrollerDate, "scrollerDate");
        this.mediaId = mediaId;
        this.title = title;
        this.displayName = displayName;
        this.contentUrl = contentUrl;
        this.realPath = realPath;
        this.scrollerDate = scrollerDate;
        this.mediaType = mediaType;
        this.flagged = flagged;
        this.duration = duration;
    }

    public final Uri getContentUrl() {
        return this.contentUrl;
    }

    public final Long getDuration() {
        return this.duration;
    }

    /** MediaStore's media type under the Compose writer's name (1 a photo, 3 a video). */
    public final int getType() {
        return getMediaType();
    }

    public final int getMediaType() {
        return this.mediaType;
    }

    public final Uri getRealPath() {
        return this.realPath;
    }

    /**
     * The only mutator; changing realPath after the item is placed in a hashed collection or the
     * selection list changes what its equals and hashCode return there.
     */
    public final void setRealPath(Uri uri) {
        this.realPath = uri;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaData)) {
            return false;
        }
        MediaData mediaData = (MediaData) other;
        // Primitive fields compare with !=, nullable references through areEqual, which treats two
        // nulls as equal.
        if (this.mediaId != mediaData.mediaId) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, mediaData.title)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.displayName, mediaData.displayName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.contentUrl, mediaData.contentUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.realPath, mediaData.realPath)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.scrollerDate, mediaData.scrollerDate)) {
            return false;
        }
        if (this.mediaType != mediaData.mediaType) {
            return false;
        }
        if (this.flagged != mediaData.flagged) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.duration, mediaData.duration)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same nine fields as equals, in the same order, with multiplier 31, so equal
        // items always hash equally; null references contribute 0.
        int result = Long.hashCode(this.mediaId);
        result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
        result = result * 31 + (this.displayName == null ? 0 : this.displayName.hashCode());
        result = result * 31 + this.contentUrl.hashCode();
        result = result * 31 + (this.realPath == null ? 0 : this.realPath.hashCode());
        result = result * 31 + this.scrollerDate.hashCode();
        result = result * 31 + Integer.hashCode(this.mediaType);
        result = result * 31 + Boolean.hashCode(this.flagged);
        result = result * 31 + (this.duration == null ? 0 : this.duration.hashCode());
        return result;
    }

    /**
     * Lists only contentUrl, mediaType and realPath, so items that differ in other fields can
     * print identically.
     */
    public String toString() {
        Uri uri = this.contentUrl;
        int type = this.mediaType;
        Uri path = this.realPath;
        return "MediaData(contentUrl=" + uri + ", mediaType=" + type + ", realPath=" + path + ")";
    }

    // Kotlin default-argument constructor: each set bit in mask selects the default value
    public MediaData(long mediaId, String title, String displayName, Uri contentUrl, Uri realPath, String scrollerDate, int mediaType, boolean flagged, Long duration, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 33 (bits 1 and 32) replaces mediaId with -1 and scrollerDate with an empty
        // string, keeping every other passed argument.
        this((mask & 1) != 0 ? -1L : mediaId, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : displayName, (mask & 8) != 0 ? Uri.EMPTY : contentUrl, (mask & 16) != 0 ? null : realPath, (mask & 32) != 0 ? "" : scrollerDate, (mask & 64) != 0 ? 1 : mediaType, (mask & 128) != 0 ? false : flagged, (mask & 256) != 0 ? null : duration);
    }
}
