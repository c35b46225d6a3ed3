/*
 * Wraps one chat message's JSON together with the sender and recipient member objects that
 * bindUsers looks up, plus per-view state such as the view index, the flag and the pending-removal
 * index. The message number is read from "msg_no" when the data is set and then cached, while the
 * text, time and attachment getters read the JSON again on each call. Each method here that
 * replaces the data or the recipient calls sync() afterwards, which refreshes the public fields
 * type, msgType, isTagged, json and member. Companion classifies a message JSON into an integer
 * type code from its first attachment.
 */
package com.bratalia.pocketdols.chat;

import app.layout.JsonUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Model object of a single chat item.
 */
public final class ChatMessage {
    /**
     * Shared stateless instance; messageType delegates to it so callers need not go through the
     * field.
     */
    public static final Companion Companion = new Companion();
    public static final int MAX_ITEMS = 8;
    private JsonObject memberInfo;
    private JsonObject toMemberInfo;
    private boolean mine;
    JsonObject data;
    private int viewIndex;
    private ChatSession memberData;
    /**
     * -1 means no removal is pending. isRemovePending tests for zero or above, and
     * ChatMessageAdapter.updateMessage finds a message by comparing this value with the incoming
     * "index".
     */
    private int removeIndex = -1;
    private boolean flagged;
    /**
     * Cached copy of "msg_no"; -1 when the key is absent, which isPending reports as not yet
     * stored.
     */
    private int msgNo = -1;
    /** The older chat rows' names for this message (ChatHolderHelper, ChatMsgBase), kept in step by sync(). */
    public int msgType;
    public int type;
    public boolean isTagged;
    public JsonObject json;
    public JsonObject member;

    public ChatMessage(boolean mine, JsonObject data, ChatSession memberData) {
        super();
        this.mine = mine;
        this.data = data;
        this.memberData = memberData;
        // Only the constructor and setData re-read this, so editing the JsonObject returned by
        // getData leaves msgNo unchanged.
        this.msgNo = JsonUtils.instance.getInt(data, "msg_no", -1);
        sync();
    }

    public final ChatMessage setViewIndex(int type) {
        this.viewIndex = type;
        return this;
    }

    public final ChatMessage bindUsers(HashMap<String, JsonObject> userMap) {
        // Both lookups use the member number as a string key. If the message lacks the key, "-1"
        // is looked up, and HashMap.get returns null for any absent key, which getNickname and
        // getProfileUrl turn into "".
        this.memberInfo = (JsonObject) userMap.get(JsonUtils.instance.getString(this.data, "mb_no", "-1"));
        this.toMemberInfo = (JsonObject) userMap.get(JsonUtils.instance.getString(this.data, "to_mb_no", "-1"));
        // sync must run here because isTagged depends on the recipient just bound.
        sync();
        return this;
    }

    public final String getAiVoiceFile() {
        return JsonUtils.instance.getString(this.data, "ai_voice_file", "");
    }

    public final ArrayList getAttachments() {
        return JsonUtils.instance.getStringList(this.data, "attachment_info");
    }

    public final boolean isMine() {
        return this.mine;
    }

    public final JsonObject getData() {
        return this.data;
    }

    public final ChatSession getExtraInfo() {
        return this.memberData;
    }

    public final int getRemoveIndex() {
        return this.removeIndex;
    }

    public final JsonObject getToMemberInfo() {
        return this.toMemberInfo;
    }

    public final int getViewIndex() {
        return this.viewIndex;
    }

    public final int getMbNo() {
        JsonUtils utils = JsonUtils.instance;
        int mb_no = utils.getInt(this.data, "mb_no", -1);
        return mb_no;
    }

    public final String getTrimmedMessage() {
        CharSequence targetString = JsonUtils.instance.getString(this.data, "message", "");
        int startIndex = 0;
        // endIndex starts at the last character, so an empty message skips the loop and
        // subSequence(0, 0) returns "".
        int endIndex = targetString.length() - 1;
        int startFound = 0;

        while (startIndex <= endIndex) {
            // The loop first advances startIndex past leading characters at or below code 32
            // (space and control characters), then walks endIndex back over trailing ones. For "
            // hi\n", startIndex stops at 2, endIndex drops from 4 to 3, and the result is "hi".
            int index = startFound == 0 ? startIndex : endIndex;
            int index1 = targetString.charAt(index);
            int trimChar = 0;
            if (index1 <= 32) {
                trimChar = 1;
            }

            if (startFound == 0) {
                if (trimChar == 0) {
                    startFound = 1;
                } else {
                    ++startIndex;
                }
            } else {
                if (trimChar == 0) {
                    break;
                }

                --endIndex;
            }
        }

        // If every character is trimmed, startIndex ends at the length and endIndex one below it,
        // giving an empty string.
        String trimmed = targetString.subSequence(startIndex, endIndex + 1).toString();
        return trimmed;

    }

    public final int getMsgNo() {
        return this.msgNo;
    }

    public final String getRegDate() {
        String regDate = JsonUtils.instance.getString(this.data, "regdate", "");

        return regDate;
    }

    public final String getTrimmedTran() {
        // Same two-ended trim as getTrimmedMessage, applied to the "tran" field.
        CharSequence targetString = JsonUtils.instance.getString(this.data, "tran", "");
        int startIndex = 0;
        int endIndex = targetString.length() - 1;
        int startFound = 0;

        while (startIndex <= endIndex) {
            int index = startFound == 0 ? startIndex : endIndex;
            int index1 = targetString.charAt(index);
            int trimChar = 0;
            if (index1 <= 32) {
                trimChar = 1;
            }

            if (startFound == 0) {
                if (trimChar == 0) {
                    startFound = 1;
                } else {
                    ++startIndex;
                }
            } else {
                if (trimChar == 0) {
                    break;
                }

                --endIndex;
            }
        }

        String trimmed = targetString.subSequence(startIndex, endIndex + 1).toString();
        return trimmed;
    }

    public final JsonObject getMemberInfo() {
        return this.memberInfo;
    }

    public final String getNickname() {
        return this.memberInfo != null ? JsonUtils.instance.getString(this.memberInfo, "mb_nick", "") : "";
    }

    public final boolean hasAttachments() {
        return this.data != null && this.data.has("attachment_info");
    }

    public final boolean hasAttachmentOfType(String type) {
        if (this.hasAttachments()) {
            ArrayList attachments = this.getAttachments();
            if (!attachments.isEmpty()) {
                // Only the first attachment is compared, ignoring case. An attachment without
                // "type" yields "NO_TYPE", which matches only if that exact string is passed.
                return type.equalsIgnoreCase(JsonUtils.instance.getString((JsonObject) attachments.get(0), "type", "NO_TYPE"));
            }
        }

        return false;
    }

    public final boolean hasAudioAttachment() {
        if (this.hasAttachments()) {
            Iterator iterator = this.getAttachments().iterator();

            // Unlike hasAttachmentOfType, this checks every attachment, and "audio" must match
            // exactly in lower case.
            while (iterator.hasNext()) {
                JsonObject attc = (JsonObject) iterator.next();
                if ("audio".equals(JsonUtils.instance.getString(attc, "type", ""))) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean isSingleEmoji() {
        JsonUtils utils = JsonUtils.instance;
        // The count comes from "attachment_cnt", not from the attachment list, and only a count of
        // exactly 1 is considered; a missing count reads as -1.
        int cnt = utils.getInt(this.data, "attachment_cnt", -1);
        boolean isEmoji = false;
        if (cnt == 1) {

            String type = utils.getString((JsonObject) this.getAttachments().get(0), "type", "");
            // "EN" and "EA" are the two types treated as emoji here, as in isEmoticon and
            // Companion.getAttachmentType.
            if ("EN".equalsIgnoreCase(type) || "EA".equalsIgnoreCase(type)) {
                isEmoji = true;
            }
        }


        return isEmoji;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public String toString() {
        // Prints the raw JSON, or "NULL" when no data is set.
        String text = this.data != null ? String.valueOf(this.data) : "NULL";
        return text;
    }

    public final boolean isRemovePending() {
        return this.removeIndex >= 0;
    }

    public final void setRemoveIndex(int index) {
        this.removeIndex = index;
    }

    public final void setData(JsonObject v) {
        this.data = v;
        // Re-reading msg_no and syncing keeps getMsgNo, isPending and the public fields in step
        // with the new data.
        this.msgNo = JsonUtils.instance.getInt(this.data, "msg_no", -1);
        sync();
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final ChatMessage setSystemMessage(String message) {
        // A non-null message replaces the data with a new object holding only "system". A null
        // message keeps the existing data and adds an empty "system" to it. Either way the key
        // exists, so sync sets type to 1.
        if (message != null) {
            this.data = new JsonObject();

            JsonObject systemData = this.data;
            systemData.addProperty("system", message);
        } else {
            JsonObject systemData = this.data;
            systemData.addProperty("system", "");
        }
        sync();
        return this;
    }

    public final ChatMessage setToMemberInfo(JsonObject v) {
        this.toMemberInfo = v;
        // Syncing refreshes member and isTagged for the new recipient.
        sync();
        return this;
    }

    /** A system message (one holding "system") is type 1 and msgType 1; a member's is 0. */
    private void sync() {
        // json and member refer to the same objects as data and toMemberInfo, so changes made
        // through either name are seen by both.
        this.json = this.data;
        this.member = this.toMemberInfo;
        this.type = this.data != null && this.data.has("system") ? 1 : 0;
        this.msgType = this.type;
        // Tagged when a recipient object is bound or the data names a recipient number above 0;
        // without "to_mb_no" the default 0 leaves it untagged.
        this.isTagged = this.toMemberInfo != null || JsonUtils.instance.getInt(this.data, "to_mb_no", 0) > 0;
    }

    public final int getSenderId() {
        return getMbNo();
    }

    public final int getUserId() {
        return getMbNo();
    }

    public final int getId() {
        return this.msgNo;
    }

    public final int getMessageId() {
        return this.msgNo;
    }

    public final String getText() {
        return getTrimmedMessage();
    }

    public final String getTranslatedText() {
        return getTrimmedTran();
    }

    public final String getSendTime() {
        return getRegDate();
    }

    /** The day of the send time ("yyyy-MM-dd"). */
    public final String getDateText() {
        String regDate = getRegDate();
        // Strings of ten characters or fewer, including "", are returned whole.
        return regDate.length() > 10 ? regDate.substring(0, 10) : regDate;
    }

    /** Not yet stored by the server: no msg_no. */
    public final boolean isPending() {
        return this.msgNo < 0;
    }

    public final String getProfileUrl() {
        return this.memberInfo != null ? JsonUtils.instance.getString(this.memberInfo, "img", "") : "";
    }

    private String firstAttachment(String key) {
        ArrayList attachments = hasAttachments() ? getAttachments() : null;
        // Returns "" when there are no attachments or the first one lacks the key; later
        // attachments are never read.
        return attachments == null || attachments.isEmpty() ? "" : JsonUtils.instance.getString((JsonObject) attachments.get(0), key, "");
    }

    public final String getAttachmentUrl() {
        return firstAttachment("url");
    }

    /** The picture's thumbnail, else the picture. */
    public final String getThumbnailUrl() {
        String thumb = firstAttachment("thumb");
        // A missing or empty "thumb" falls back to the first attachment's "url".
        return thumb.isEmpty() ? getAttachmentUrl() : thumb;
    }

    public final String getImageUrl() {
        return getAttachmentUrl();
    }

    public final boolean isEmoticon() {
        // Both checks look only at the first attachment.
        return hasAttachmentOfType("EN") || hasAttachmentOfType("EA");
    }

    /** The quoted message's type code (Companion.getAttachmentType), for Kotlin callers. */
    public static int messageType(JsonObject message) {
        return Companion.getAttachmentType(message);
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getAttachmentType(JsonObject message) {
            // Only the first attachment's type decides the code: "EN" or "EA" gives 3, "image" 1,
            // "video" 2, a "moment_no" above 0 gives 4, "audio" 5, and anything else, including no
            // attachments, gives 0.
            if (message != null && message.has("attachment_info")) {
                JsonUtils utils = JsonUtils.instance;

                ArrayList attcs = utils.getStringList(message, "attachment_info");
                if (attcs.size() > 0) {

                    String type = utils.getString((JsonObject) attcs.get(0), "type", "");
                    if ("EN".equalsIgnoreCase(type) || "EA".equalsIgnoreCase(type)) {
                        return 3;
                    }

                    if ("image".equalsIgnoreCase(type)) {
                        return 1;
                    }

                    if ("video".equalsIgnoreCase(type)) {
                        return 2;
                    }

                    // The moment check comes before the audio check, so an audio attachment on a
                    // message with "moment_no" 7 returns 4, not 5.
                    if (utils.getInt(message, "moment_no", -1) > 0) {
                        return 4;
                    }

                    if ("audio".equalsIgnoreCase(type)) {
                        return 5;
                    }
                }
            }

            return 0;
        }
    }
}
