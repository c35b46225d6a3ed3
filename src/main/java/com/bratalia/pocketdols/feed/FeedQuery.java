/*
 * Holds the filters for one feed listing request (feed, group, type, own-only flag, member, search
 * text, page marker, attachment type), set by chained setters and round-tripped through a JSON
 * string by toJson and fromJson. loadFeeds sends those filters to the feed service, turns the
 * returned users and feeds into FeedItem rows paired with their authors, and hands them to the
 * FeedListener. On a refresh or first page it also records the newest feed number per group in
 * preferences and posts a group new-check event. onFeedEvent reacts to bus events by reloading or
 * by patching and removing rows of a given adapter, and Companion holds the attachment and
 * new-feed helpers.
 */
package com.bratalia.pocketdols.feed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.feed.sheet.FeedItem;
import app.layout.JsonUtils;
import app.support.PrefStore;
import app.ui.recycler.ItemListAdapter;

import event.EventAction;
import event.SharedBus;

import app.ui.recycler.BaseActivity;

import network.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 피드 쿼리와 로딩을 담당한다.
 */
public final class FeedQuery {
    /**
     * Single instance that the static wrappers further down delegate to.
     */
    public static final Companion Companion = new Companion();

    private final BaseActivity activity;
    /**
     * May stay null; every callback checks it before calling.
     */
    private FeedListener listener;
    private Integer feedNo;
    private Integer groupNo;
    private String feedType;
    private String myYn;
    private Integer mbNo;
    private String stx;
    /**
     * Null means the first page, which loadFeeds treats like a refresh when marking new feeds.
     */
    private Integer pNo;
    private String attachType;

    public static final int DEFAULT_LIMIT = 8;

    public enum AttachType { none, image, video, emoticon }

    /**
     * onFeedsLoaded receives the refresh flag, the authors keyed by mb_no and the FeedItems in
     * server order; onDone comes only from the onSuccess path.
     */
    public interface FeedListener {
        void onFeedsLoaded(boolean isRefresh, HashMap userMap, ArrayList list);
        void onDone();
    }

    public FeedQuery(BaseActivity mAct) {
        activity = mAct;
    }

    public final FeedQuery setListener(FeedListener listener) {
        this.listener = listener;
        return this;
    }

    public final FeedQuery setFeedNo(Integer feedNo) {
        this.feedNo = feedNo;
        return this;
    }

    public final FeedQuery setGroupNo(Integer groupNo) {
        this.groupNo = groupNo;
        return this;
    }

    /**
     * Throws when no group was set, so callers must call setGroupNo first.
     */
    public final int getGroupNo() {
        Intrinsics.checkNotNull(this.groupNo);
        return this.groupNo;
    }

    public final FeedQuery setFeedType(String feedType) {
        this.feedType = feedType;
        return this;
    }

    public final FeedQuery setMyYn(String myYn) {
        this.myYn = myYn;
        return this;
    }

    public final FeedQuery setMbNo(Integer mbNo) {
        this.mbNo = mbNo;
        return this;
    }

    public final FeedQuery setStx(String stx) {
        this.stx = stx;
        return this;
    }

    public final FeedQuery setPNo(Integer pNo) {
        // Negative values become null, so a page of -1 means no page. Example: setPNo(-1) stores
        // null, setPNo(0) stores 0.
        this.pNo = (pNo == null || pNo >= 0) ? pNo : null;
        return this;
    }

    public final FeedQuery setAttachType(String attachType) {
        this.attachType = attachType;
        return this;
    }

    @NotNull
    public final String toJson() {

        try {
            // org.json drops a key whose value is null, so unset filters are absent from the
            // string and fromJson reads them back as -1 or "" and turns them into null.
            return new JSONObject()
                    .put("mFeedNo", this.feedNo)
                    .put("mGroupNo", this.groupNo)
                    .put("mFeedType", this.feedType)
                    .put("mMyYn", this.myYn)
                    .put("mMbNo", this.mbNo)
                    .put("mStx", this.stx)
                    .put("mPNo", this.pNo)
                    .put("mAttachType", this.attachType)
                    .toString();
        } catch (Throwable thrown) {
            // JSONException is checked; it is rethrown as is rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // 체크 예외를 선언 없이 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, so no throws clause is needed while the
        // same exception object is thrown.
        throw (T) thrown;
    }

    public final FeedQuery fromJson(String jsonString) {
        // A null string leaves every current filter untouched.
        if (jsonString == null) {
            return this;
        } else {
            final JsonUtils ju = JsonUtils.instance;
            JsonObject json = ju.parseJsonObject(jsonString);
            // Missing numbers read as -1, which is passed to valueOrFallback together with -1 and
            // a supplier that returns null.
            this.feedNo = app.ui.recycler.ViewUtils.valueOrFallback(ju.getInt(json, "mFeedNo", -1), -1, () ->  defaultFeedNo());
            this.groupNo = app.ui.recycler.ViewUtils.valueOrFallback(ju.getInt(json, "mGroupNo", -1), -1, () ->defaultGroupNo());
            String feedType = ju.getString(json, "mFeedType", "");
            // Empty strings are stored as null, so an empty field and an unset one look the same.
            this.feedType = (feedType.length() == 0 ? null : feedType);
            String myYn = ju.getString(json, "mMyYn", "");
            this.myYn = (myYn.length() == 0 ? null : myYn);
            this.mbNo = app.ui.recycler.ViewUtils.valueOrFallback(ju.getInt(json, "mMbNo", -1), -1, () ->defaultMbNo());
            String stx = ju.getString(json, "mStx", "");
            this.stx = (stx.length() == 0 ? null : stx);
            this.pNo = app.ui.recycler.ViewUtils.valueOrFallback(ju.getInt(json, "mPNo", -1), -1, () -> defaultPNo());
            String attachType = ju.getString(json, "mAttachType", "");
            this.attachType = (attachType.length() == 0 ? null : attachType);
            return this;
        }
    }

    private static Integer defaultFeedNo() {
        return null;
    }

    private static Integer defaultGroupNo() {
        return null;
    }

    private static Integer defaultPNo() {
        return null;
    }

    private static Integer defaultMbNo() {
        return null;
    }

    @NonNull
    public String toString() {
        // Gives the JSON form, so a printed query shows all its set filters.
        return this.toJson();
    }

    public final void loadFeeds(final boolean isRefresh) {
        // Asks for 30 items per page; the argument order follows FeedService.getFeeds.
        RetrofitClient.INSTANCE.createApi(ApiConfig.FeedService.class)
                .getFeeds(LanguageBroadcastReceiver.Companion.getLanguage(), this.feedNo, this.groupNo, this.feedType, 30, this.pNo, null, this.myYn, this.mbNo, this.stx, this.attachType)
                .enqueue(new ApiCallback(activity) {
                    @Override
                    protected void onSuccess(@NotNull JsonObject obj) {
                        Intrinsics.checkNotNullParameter(obj, "obj");
                        // Shows the server "msg" under the "network_popup" tag and then calls
                        // onDone; no rows are built on this path.
                        activity.showMessage(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
                        if (listener != null) {
                            FeedListener listn = listener;
                            Intrinsics.checkNotNull(listn);
                            listn.onDone();
                        }
                    }

                    @Override
                    protected void onBody(@NotNull JsonObject obj) {

                        Intrinsics.checkNotNullParameter(obj, "obj");
                        HashMap userMap = new HashMap();
                        ArrayList feedList = new ArrayList();
                        // Null entries in "users" are skipped; each author is keyed by mb_no, -1
                        // when absent.
                        JsonArray usersArr = JsonUtils.instance.getJsonArray(obj, "users");
                        int usersArrMax = usersArr.size();

                        for (int i = 0; i < usersArrMax; ++i) {
                            if (!usersArr.get(i).isJsonNull()) {
                                JsonObject userObj = usersArr.get(i).getAsJsonObject();
                                userMap.put(JsonUtils.instance.getInt(userObj, "mb_no", -1), userObj);
                            }
                        }

                        // Each element is cast to JsonObject and becomes a type-0 FeedItem whose
                        // author is null when mb_no is not among the users.
                        ArrayList feeds = JsonUtils.instance.getStringList(obj, "feeds");
                        int feedsLen = feeds.size();

                        for (int i = 0; i < feedsLen; ++i) {
                            Object item = feeds.get(i);
                            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
                            JsonObject feedObj = (JsonObject) item;
                            JsonObject userObj = (JsonObject) userMap.get(JsonUtils.instance.getInt((JsonObject) feeds.get(i), "mb_no", -1));
                            feedList.add(new FeedItem(0, feedObj, userObj));
                        }

                        if (listener != null) {
                            FeedListener listn = listener;
                            Intrinsics.checkNotNull(listn);
                            listn.onFeedsLoaded(isRefresh, userMap, feedList);
                        }

                        // Runs after the listener, only with a group set and at least one feed.
                        // Example: group 3, first returned feed no 120 and stored mark 100 stores
                        // 120, then posts a new-check event carrying group 3.
                        if ((isRefresh || FeedQuery.this.pNo == null) && FeedQuery.this.groupNo != null && feeds != null && feeds.size() > 0) {
                            int feedNo = JsonUtils.instance.getInt((JsonObject) feeds.get(0), "no", -1);
                            FeedQuery.Companion.markNewFeed(FeedQuery.this.groupNo, feedNo);
                            SharedBus bus = SharedBus.instance;
                            EventAction action = EventAction.ACTION_FEED_GROUP_NEW_CHECK;
                            Integer groupNo = FeedQuery.this.groupNo;
                            Intrinsics.checkNotNull(groupNo);
                            bus.post(new SharedBus.Feed(action, groupNo));
                        }

                    }
                });
    }

    /**
     * 피드 이벤트에 따라 어답터를 업데이트한다.
     *
     * @param ev SharedBus.Feed
     * @param adapter ItemListAdapter
     */
    public final void onFeedEvent(@NotNull SharedBus.Feed ev, @Nullable ItemListAdapter adapter) {
        Intrinsics.checkNotNullParameter(ev, "event");
        if (adapter == null) {
            return;
        }
        boolean done;
        int i;
        if (ev.getAction() == EventAction.ACTION_FEED_ADD) {
            // Without a type filter any added feed triggers a full reload.
            if (this.feedType == null) {
                this.loadFeeds(true);
            } else {
                if (!TextUtils.isEmpty(this.attachType) && ev.getData() != null) {
                    String attach = this.attachType;
                    Intrinsics.checkNotNull(attach);
                    // Case-sensitive substring test on the enum name. Example: attachType
                    // "image,video" and an event whose attach_type is "VIDEO" gives video, which
                    // is contained, so the list reloads; an event without an attachment gives
                    // "none".
                    if (StringsKt.contains(attach, Companion.getAttachType((JsonObject) ev.getData()).name(), false)) {
                        this.loadFeeds(true);
                        return;
                    }
                }

                // Type "A" reloads only for members who are not general members and "C" only for
                // general members; other types do not reload here.
                done = StringsKt.equals("A", this.feedType, true);
                if (done && !com.bratalia.pocketdols.login.LoginPresenter.UserSession.isGeneralMember(this.activity)) {
                    this.loadFeeds(true);
                } else if (StringsKt.equals("C", this.feedType, true) && com.bratalia.pocketdols.login.LoginPresenter.UserSession.isGeneralMember(this.activity)) {
                    this.loadFeeds(true);
                }
            }
        } else if (ev.getAction() == EventAction.ACTION_BLOCK) {

            int bMbNo = JsonUtils.instance.getInt((JsonObject) ev.getData(), "mb_no", -1);
            // Every row, row 0 included, is compared with the blocked mb_no; stepping i back keeps
            // the row that shifted into the removed slot from being skipped.
            for(i = 0 ; i < adapter.getItemCount(); i++) {
                if (bMbNo == JsonUtils.instance.getInt(((FeedItem) Objects.requireNonNull(adapter.getItem(i))).getObjPayload(), "mb_no", -1)) {
                    adapter.removeItemAt(i);
                    --i;
                }
            }

        } else {

            // Rows are matched by getItemId; a data change updates the first match and stops, a
            // removal takes out every match, and other actions change nothing.
            for (i = 0; i < adapter.getItemCount(); i++) {
                if (ev.getId() == adapter.getItemId(i)) {
                    if (ev.getAction() == EventAction.ACTION_TYPE_DATA_CHANGE) {
                        if (ev.getData() != null) {
                            FeedItem item = (FeedItem) Objects.requireNonNull(adapter.getItem(i));
                            Intrinsics.checkNotNull(item);
                            // The deep copy keeps the row from sharing one JsonObject with the
                            // event data.
                            item.setObj(((JsonObject) ev.getData()).deepCopy());
                        }

                        adapter.notifyItemChanged(i);
                        break;
                    }

                    if (ev.getAction() == EventAction.ACTION_TYPE_REMOVE) {
                        adapter.removeItemAt(i);
                        --i;
                    }
                }
            }
        }
    }

    // the static form the Kotlin callers use
    public static String getThumbnailUrl(JsonObject attach) {
        return Companion.getThumbnailUrl(attach);
    }

    public static AttachType getAttachType(JsonObject attach) {
        return Companion.getAttachType(attach);
    }

    public static boolean isNewFeed(int feedNo, int itemNo) {
        return Companion.isNewFeed(feedNo, itemNo);
    }

    // 공용 companion
    public static final class Companion {
        private Companion() {
        }

        /**
         * Type match ignores case; an image prefers attach_thumb and falls back to attach, a video
         * uses only attach_thumb, and anything else gives "".
         */
        public final String getThumbnailUrl(JsonObject attach) {
            JsonUtils ju = JsonUtils.instance;
            String aType = ju.getString(attach, "attach_type", "");
            if (!TextUtils.isEmpty(aType)) {
                if (StringsKt.equals("image", aType, true)) {
                    String user_img = ju.getString(attach, "attach_thumb", "");
                    return (!TextUtils.isEmpty(user_img) ? user_img : ju.getString(attach, "attach", ""));
                }

                if (StringsKt.equals("video", aType, true)) {
                    return ju.getString(attach, "attach_thumb", "");
                }
            }

            return "";
        }

        @NonNull
        public final AttachType getAttachType(JsonObject attach) {
            String aType = JsonUtils.instance.getString(attach, "attach_type", "");
            if (!TextUtils.isEmpty(aType)) {
                if (StringsKt.equals("image", aType, true)) {
                    return AttachType.image;
                }

                if (StringsKt.equals("video", aType, true)) {
                    return AttachType.video;
                }
            }

            return AttachType.none;
        }

        public final boolean isNewFeed(int feedNo, int itemNo) {
            // With no stored mark the default -1 makes any itemNo of 0 or more count as new; the
            // key adds the feed number to "new_feed_no".
            return itemNo > PrefStore.instance.getInt("new_feed_no" + feedNo, -1);
        }

        public final void markNewFeed(int feedNo, int itemNo) {
            // The mark only moves forward: with 100 stored, 90 leaves 100 and 120 stores 120.
            if (itemNo > PrefStore.instance.getInt("new_feed_no" + feedNo, -1)) {
                PrefStore.instance.putInt("new_feed_no" + feedNo, itemNo);
            }
        }
    }
}
