/*
 * Holds one customer-service chat message parsed from a JSON object: its sequence, sender number,
 * read flag, text, and a date and time formatted from a UTC timestamp, plus at most one image
 * attachment. The message object is kept in Compose snapshot state, so getJson reads observable
 * state. A second object, item, is kept apart and feeds getImageUrl and getNickname. isSameMember
 * and isSameDate compare two messages, and the companion flattens the attachments of a list of
 * messages into one media list.
 */
package com.bratalia.pocketdols.activity.mypage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.lifecycle.ViewModel;

import app.layout.DateFormats;
import app.layout.JsonUtils;
import app.views.compose.MediaItem;

import com.google.gson.JsonObject;

import log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CsChatItem extends ViewModel {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * The state uses structural equality, so setJson with an equal object does not count as a
     * change for Compose readers.
     */
    private final MutableState jsonState = SnapshotStateKt.mutableStateOf(new JsonObject(), SnapshotStateKt.structuralEqualityPolicy());
    private int seq = -1;
    private int mbNo = -1;
    private String date = "";
    private String time = "";
    private String message = "";
    private ArrayList attachments = new ArrayList();
    private boolean read;
    /**
     * Holds the constructor's item argument, not the message. getImageUrl and getNickname read
     * from it, while getJson reads the state above.
     */
    private JsonObject json;

    public CsChatItem(JsonObject json, JsonObject item) {
        Intrinsics.checkNotNullParameter(json, "jsonObj");
        setJson(json);

        this.seq = JsonUtils.instance.getInt(getJson(), "no", -1);
        this.read = JsonUtils.instance.getYesNoBoolean(getJson(), "read_yn", false);
        this.message = JsonUtils.instance.getString(getJson(), "message", "");
        // If parsing or formatting throws, the error is logged and date and time stay "". Because
        // the date pattern is formatted before the time pattern, a failure in the second leaves a
        // date without a time.
        try {
            long tm = DateFormats.instance.parseToMillis(JsonUtils.instance.getString(getJson(), "regdate", ""), "yyyy-MM-dd HH:mm:ss", "UTC");

            // for formats
            this.date = DateFormats.formatMillisInZoneDefault(DateFormats.instance, tm, "yyyy-MM-dd", null, 4, null);
            // "a h:mm" gives the AM/PM marker, then the hour without a leading zero, then minutes.
            // For example, 15:07 in the resolved zone reads "PM 3:07" in an English locale.
            this.time = DateFormats.formatMillisInZoneDefault(DateFormats.instance, tm, "a h:mm", null, 4, null);
        } catch (Exception exc) {
            Logger.logException(exc);
        }
        this.mbNo = JsonUtils.instance.getInt(getJson(), "mb_no", -1);

        // parse attachments; only the first one is kept.
        ArrayList orig = JsonUtils.instance.getStringList(getJson(), "attachment_info");
        // Only index 0 becomes a MediaItem. It takes this message's seq and the nickname from
        // item, so its nickname comes from the second object rather than the message.
        if (!orig.isEmpty()) {
            JsonObject oneJson = (JsonObject) orig.get(0);
            String mb_nick = JsonUtils.instance.getString(item, "mb_nick", "");
            MediaItem image = new MediaItem("cschat", oneJson, this.seq, 0, mb_nick);
            this.attachments.add(image);
        }
        this.json = item;
    }

    public final ArrayList<MediaItem> getAttachments() {
        return this.attachments;
    }

    public final String getDate() {
        return this.date;
    }

    public final int getSeq() {
        return this.seq;
    }

    public final String getMessage() {
        return this.message;
    }

    public final JsonObject getJson() {
        return (JsonObject) this.jsonState.getValue();
    }

    public final String getTime() {
        return this.time;
    }

    public final String getImageUrl() {
        return JsonUtils.instance.getString(this.json, "img", "");
    }

    public final String getNickname() {
        return JsonUtils.instance.getString(this.json, "mb_nick", "");
    }

    /**
     * Two messages that both lack mb_no compare as the same member, since both hold -1.
     */
    public final boolean isSameMember(CsChatItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return this.mbNo == item.mbNo;
    }

    /**
     * Two messages whose timestamps both failed to parse both hold "" and count as the same date.
     */
    public final boolean isSameDate(CsChatItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        try {
            return Intrinsics.areEqual(this.date, item.date);
        } catch (Exception exc) {
            Logger.logException(exc);
            return true;
        }
    }

    public final void setJson(JsonObject value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.jsonState.setValue(value);
    }

    @Override
    public String toString() {
        return "id[" + this.seq + "] : " + getJson();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Keeps the order of the list. Since each message holds at most one attachment, three
         * messages where the middle one has none give a two-element list.
         */
        public static ArrayList<MediaItem> collectAttachments(List list) {
            Intrinsics.checkNotNullParameter(list, "list");
            ArrayList mediaList = new ArrayList<>();
            ArrayList withAttachments = new ArrayList<>();
            for (Object obj : (Iterable) list) {
                if (!((CsChatItem) obj).getAttachments().isEmpty()) {
                    withAttachments.add(obj);
                }
            }
            Iterator it = withAttachments.iterator();
            while (it.hasNext()) {
                CsChatItem item = (CsChatItem) it.next();
                mediaList.addAll(item.getAttachments());
            }
            return mediaList;
        }

        private Companion() {
        }
    }

}
