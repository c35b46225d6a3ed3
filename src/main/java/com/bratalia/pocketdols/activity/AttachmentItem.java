/*
 * Reads one attachment JSON object whose field names depend on the source screen, given as the
 * type "feed", "secret", "list" or "edit". Each getter checks that type and picks the matching
 * key, returning an empty string or -1 where the type has no such field. The companion builds
 * ordered media lists with a start index for a viewer. It also stamps attachments taken from a
 * message with a media number, position, count and parent message fields, which buildMediaList
 * later matches on.
 */
package com.bratalia.pocketdols.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.feed.FeedQuery;

import app.ui.recycler.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.layout.JsonUtils;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.feed.sheet.FeedItem;

public final class AttachmentItem {
    private final String type;
    private final JsonObject obj;
    public static final Companion Companion = new Companion(null);
    public static final int LIMIT = 8;

    public final JsonObject getObj() {
        return this.obj;
    }

    public AttachmentItem(String type, JsonObject obj) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(obj, "obj");
        this.type = type;
        this.obj = obj;
    }

    /**
     * Picks the URL by attach_type, ignoring case: image reads attach, video reads attach_thumb,
     * and anything else or a missing type reads url.
     */
    private final String resolveAttachField() {
        return StringsKt.equals("image", JsonUtils.instance.getString(this.obj, "attach_type", ""), true) ? JsonUtils.instance.getString(this.obj, "attach", "") : (StringsKt.equals("video", JsonUtils.instance.getString(this.obj, "attach_type", ""), true) ? JsonUtils.instance.getString(this.obj, "attach_thumb", "") : JsonUtils.instance.getString(this.obj, "url", ""));
    }

    /**
     * Feed reads attach, secret and edit read url, and list or any other type gets an empty
     * string.
     */
    public final String getAttachUrl() {
        String result;
        if (this.isFeed()) {
            result = JsonUtils.instance.getString(this.obj, "attach", "");
        } else if (!this.isSecret() && !this.isEdit()) {
            result = "";
        } else {
            result = JsonUtils.instance.getString(this.obj, "url", "");
        }

        return result;
    }

    /**
     * Same as getAttachUrl except that list, not edit, reads url; edit gets an empty string here.
     */
    public final String getAttachUrlOrEmpty() {
        String result;
        if (this.isFeed()) {
            result = JsonUtils.instance.getString(this.obj, "attach", "");
        } else if (!this.isSecret() && !this.isList()) {
            result = "";
        } else {
            result = JsonUtils.instance.getString(this.obj, "url", "");
        }

        return result;
    }

    /**
     * Feed checks attach_type, secret checks type, and edit infers from the url extension, so a
     * .mp4 url is video and an empty url is not. List and any other type check type. All
     * comparisons are case-sensitive.
     */
    public final boolean isVideo() {
        boolean result = false;
        if (this.isFeed()) {
            return Intrinsics.areEqual("video", JsonUtils.instance.getString(this.obj, "attach_type", ""));
        } else if (this.isSecret()) {
            return Intrinsics.areEqual("video", JsonUtils.instance.getString(this.obj, "type", ""));
        } else if (this.isEdit()) {
            String uri = JsonUtils.instance.getString(this.obj, "url", "");
            if (uri.length() > 0) {
                result = Intrinsics.areEqual(ViewUtils.getExtension(uri), "mp4");
            }

            return result;
        } else {
            return Intrinsics.areEqual("video", JsonUtils.instance.getString(this.obj, "type", ""));
        }
    }

    /**
     * Mirrors isVideo with mp3 for edit, except that the branch for list and other types reads
     * attach_type rather than type.
     */
    public final boolean isAudio() {
        if (this.isFeed()) {
            return Intrinsics.areEqual("audio", JsonUtils.instance.getString(this.obj, "attach_type", ""));
        } else if (this.isSecret()) {
            return Intrinsics.areEqual("audio", JsonUtils.instance.getString(this.obj, "type", ""));
        } else if (this.isEdit()) {
            String url = JsonUtils.instance.getString(this.obj, "url", "");
            if (url.length() > 0 && Intrinsics.areEqual(ViewUtils.getExtension(url), "mp3")) {
                return true;
            } else {
                return false;
            }
        } else {
            return Intrinsics.areEqual("audio", JsonUtils.instance.getString(this.obj, "attach_type", ""));
        }
    }

    /**
     * Feed reads attach_video, secret and list read url, and edit or any other type gets an empty
     * string.
     */
    public final String getVideoUrl() {
        return this.isFeed() ? JsonUtils.instance.getString(this.obj, "attach_video", "") : (!this.isSecret() && !this.isList() ? "" : JsonUtils.instance.getString(this.obj, "url", ""));
    }

    public final boolean isFeed() {
        return Intrinsics.areEqual(this.type, "feed");
    }

    public final boolean isSecret() {
        return Intrinsics.areEqual(this.type, "secret");
    }

    public final boolean isList() {
        return Intrinsics.areEqual(this.type, "list");
    }

    public final boolean isEdit() {
        return Intrinsics.areEqual(this.type, "edit");
    }

    public final String getThumbnail() {
        String thumbnail;
        if (this.isFeed()) {
            thumbnail = FeedQuery.getThumbnailUrl(this.obj);
        } else {
            String thumb;
            // Secret prefers thumb and falls back to url when thumb is missing or empty.
            if (this.isSecret()) {
                thumb = JsonUtils.instance.getString(this.obj, "thumb", "");
                thumb = TextUtils.isEmpty(thumb) ? JsonUtils.instance.getString(this.obj, "url", "") : thumb;
                thumbnail = thumb;
            } else {
                thumbnail = (!this.isList() && !this.isEdit() ? "" : JsonUtils.instance.getString(this.obj, "url", ""));
            }
        }

        return thumbnail;
    }

    public final String getDisplayUrl() {
        String displayUrl;
        if (this.isFeed()) {
            displayUrl = this.resolveAttachField();
        } else {
            String url;
            if (this.isSecret()) {
                // Secret items show the url itself only for images; any other type shows its
                // thumb.
                if (Intrinsics.areEqual(JsonUtils.instance.getString(this.obj, "type", ""), "image")) {
                    url = JsonUtils.instance.getString(this.obj, "url", "");
                } else {
                    url = JsonUtils.instance.getString(this.obj, "thumb", "");
                }

                displayUrl = url;
            } else if (!this.isList() && !this.isEdit()) {
                displayUrl = "";
            } else if (Intrinsics.areEqual(JsonUtils.instance.getString(this.obj, "type", ""), "file") && StringsKt.indexOf(JsonUtils.instance.getString(this.obj, "url", ""), "file", 0, false) < 0) {
                url = Uri.fromFile(new File(JsonUtils.instance.getString(this.obj, "url", ""))).toString();
                Intrinsics.checkNotNull(url);
                displayUrl = url;
            } else {
                displayUrl = JsonUtils.instance.getString(this.obj, "url", "");
            }
        }

        return displayUrl;
    }

    /**
     * Feed reads no and secret reads msg_no; other types and missing keys give -1.
     */
    public final int getMessageNo() {
        int messageNo;
        if (this.isFeed()) {
            messageNo = JsonUtils.instance.getInt(this.obj, "no", -1);
        } else if (this.isSecret()) {
            messageNo = JsonUtils.instance.getInt(this.obj, "msg_no", -1);
        } else {
            messageNo = -1;
        }

        return messageNo;
    }

    @Override
    public String toString() {
        return "type[" + this.type + "] obj[" + this.obj + "]";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a pair of the start index and the filtered list. Entries of type EN or EA, in
         * any case, are dropped, and when the target has a room_no only entries of that room stay.
         * The start index is the position in the filtered list of the last entry whose
         * aos_media_no equals the target's, or 0 if none. The entry default "-" differs from the
         * target default "", so two missing keys never match. Items A(EN), B, C with target C give
         * (1, [B, C]).
         */
        public static Pair buildMediaList(JsonObject targetObj, ArrayList items) {
            Intrinsics.checkNotNullParameter(targetObj, "targetObj");
            Intrinsics.checkNotNullParameter(items, "items");
            ArrayList<JsonObject> mediaList = new ArrayList();
            String targetMediaNo = JsonUtils.instance.getString(targetObj, "aos_media_no", "");
            int targetRoomNo = JsonUtils.instance.getInt(targetObj, "room_no", -1);
            Iterator iterator = items.iterator();
            int startIndex = 0;

            while (iterator.hasNext()) {
                JsonObject obj = (JsonObject) iterator.next();
                String type = JsonUtils.instance.getString(obj, "type", "");
                if (!type.equalsIgnoreCase("EN") && !type.equalsIgnoreCase("EA")) {
                    int objRoomNo = JsonUtils.instance.getInt(obj, "room_no", -1);
                    if (targetRoomNo < 0 || targetRoomNo == objRoomNo) {
                        mediaList.add(obj);

                        if (Intrinsics.areEqual(targetMediaNo, JsonUtils.instance.getString(obj, "aos_media_no", "-"))) {
                            startIndex = mediaList.size() - 1;
                        }
                    }
                }
            }

            return TuplesKt.to(startIndex, mediaList);
        }

        /**
         * Keeps only items whose payload has a non-empty attach_type, and returns the position in
         * that list of the last item with the target's item number, or 0 if none.
         */
        public static Pair buildMediaListFromItems(FeedItem targetObj, ArrayList items) {
            Intrinsics.checkNotNullParameter(targetObj, "targetObj");
            Intrinsics.checkNotNullParameter(items, "items");
            ArrayList<JsonObject> mediaList = new ArrayList();
            int startIndex = 0;
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                Object next = iterator.next();
                FeedItem obj = (FeedItem) next;
                String type = JsonUtils.instance.getString(obj.getObjPayload(), "attach_type", "");
                if (type.length() > 0) {
                    mediaList.add(obj.getObjPayload());
                    if (obj.getItemNo() == targetObj.getItemNo()) {
                        startIndex = mediaList.size() - 1;
                    }
                }
            }

            return TuplesKt.to(startIndex, mediaList);
        }

        /**
         * The media number carries the zero-based index only when there are several attachments,
         * while aos_index is always one-based. Message 57 with three attachments gives 57_0, 57_1
         * and 57_2 with indexes 1 to 3, and a single attachment gives 57 with index 1.
         */
        public static void tagMediaNo(JsonObject mediaObj, String msgNo, int index, int size) {
            Intrinsics.checkNotNullParameter(mediaObj, "mediaObj");
            Intrinsics.checkNotNullParameter(msgNo, "msgNo");
            if (size > 1) {
                mediaObj.addProperty("aos_media_no", msgNo + "_" + index);
                mediaObj.addProperty("aos_index", index + 1);
                mediaObj.addProperty("aos_size", size);
            } else {
                mediaObj.addProperty("aos_media_no", msgNo);
                mediaObj.addProperty("aos_index", index + 1);
                mediaObj.addProperty("aos_size", size);
            }

        }

        /**
         * Tags each object from attachment_info and returns them in the same order. Each object
         * also gains the parent's room_no, msg_no, regdate and mb_no, so buildMediaList can later
         * filter it by room and match it by media number.
         */
        public static ArrayList getAttachmentList(JsonObject msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            ArrayList mediaInfo = new ArrayList();
            ArrayList temp = JsonUtils.instance.getStringList(msg, "attachment_info");
            Iterator iterator = temp.iterator();

            int idx = 0;

            while (iterator.hasNext()) {
                Object next = iterator.next();
                int index = idx++;
                // Guards against the counter wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                JsonObject target = (JsonObject) next;
                // msg_no is read as a string for the tag and as an int for the copied property,
                // which is -1 when the key is missing.
                tagMediaNo(target, JsonUtils.instance.getString(msg, "msg_no", ""), index, temp.size());
                target.addProperty("room_no", JsonUtils.instance.getInt(msg, "room_no", -1));
                target.addProperty("msg_no", JsonUtils.instance.getInt(msg, "msg_no", -1));
                target.addProperty("regdate", JsonUtils.instance.getString(msg, "regdate", ""));
                target.addProperty("mb_no", JsonUtils.instance.getString(msg, "mb_no", ""));
                mediaInfo.add(target);
            }

            return mediaInfo;
        }


        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
