/*
 * Keeps a threaded comment list under one header row: row 0 holds the item given to setHeader, and
 * the rows after it are top-level comments plus any replies inserted under them. buildFeeds splits
 * raw comment objects into top-level items and per-parent reply groups kept in repliesByGroup, and
 * stamps each top-level item with its reply count. addReply and removeReply keep those groups and
 * the parent row's pending count in step as replies come and go. userMap caches member objects by
 * mb_no so items can be paired with their author, and clearItems empties both caches along with
 * the rows.
 */
package com.bratalia.pocketdols.feed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.binding.DetailItemBinding;
import app.binding.IdolCardBinding;

import app.feed.sheet.FeedItem;
import app.feed.sheet.FeedItemBinder;
import app.layout.JsonUtils;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import app.ui.recycler.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedAdapter extends ItemListAdapter {
    /**
     * Given to every non-header holder, and asked through onMore to load a parent's replies when
     * that group is not shown.
     */
    private FeedViewHolder.FeedActionListener replyListener;
    /**
     * Set each time a header holder is created in onCreateViewHolder and handed out by
     * getFeedHolder; null before the first one.
     */
    private FeedHolder headerView;
    /**
     * Null until the first setHeader; after that row 0 holds this same object and later calls
     * update it in place.
     */
    private FeedItem headerData;
    /**
     * Member objects keyed by the integer mb_no, or -1 when the field is missing; a later put with
     * the same key replaces the earlier one.
     */
    private final HashMap userMap;
    /**
     * Reply lists keyed by parent item number; getReplies creates an empty list on first access
     * and keeps it until clearItems.
     */
    private final HashMap repliesByGroup;
    /**
     * Layout mode handed to each FeedViewHolder; when it is 1, addReply starts its parent search
     * at row 1, past the header.
     */
    private int viewType;
    private FeedItemBinder headerListener;
    private BaseActivity activity;

    public FeedAdapter(BaseActivity mAct, final int viewType, @NotNull FeedViewHolder.FeedActionListener replyListener) {
        super();
        Intrinsics.checkNotNullParameter(mAct, "mAct");
        Intrinsics.checkNotNullParameter(replyListener, "replyListener");
        this.activity = mAct;
        this.viewType = viewType;
        this.replyListener = replyListener;
        this.userMap = new HashMap();
        this.repliesByGroup = new HashMap();
    }

    @Nullable
    public final FeedHolder getFeedHolder() {
        return this.headerView;
    }

    @Nullable
    public final Integer getFirstNo() {
        // Reads "no" from the last row, -1 if that row has no such field, and null when
        // getLastItem gives null.
        FeedItem item = (FeedItem) this.getLastItem();
        return item != null ? JsonUtils.instance.getInt(item.getObjPayload(), "no", -1) : null;
    }

    @Nullable
    private final FeedItem findFeedByNo(final int itemNo) {
        int idx;
        int end = this.getItemCount();

        // The scan starts at 1 so the header at row 0 is never matched; the first row with that
        // number wins.
        for (idx = 1; idx < end; ++idx) {
            FeedItem feedItem = (FeedItem) Objects.requireNonNull(this.getItem(idx));
            Intrinsics.checkNotNull(feedItem);
            if (feedItem.getItemNo() == itemNo) {
                return feedItem;
            }
        }

        return null;
    }

    public final HashMap getUserMap() {
        return this.userMap;
    }

    private final void putUser(final JsonObject obj) {
        this.userMap.put(JsonUtils.instance.getInt(obj, "mb_no", -1), obj);
    }

    public final void putUsers(JsonArray arr) {
        Intrinsics.checkNotNull(arr);
        int idx = 0;

        // Each element must be a JSON object; members without mb_no all land under -1 and
        // overwrite one another.
        for(int end = arr.size(); idx < end; ++idx) {
            JsonObject obj = arr.get(idx).getAsJsonObject();
            this.userMap.put(JsonUtils.instance.getInt(obj, "mb_no", -1), obj);
        }

    }

    public final void setHeader(@NotNull FeedItem item, FeedItemBinder listener) {
        Intrinsics.checkNotNullParameter(item, "headerData");
        this.headerListener = listener;
        // Reusing the first header object means holders bound to it, including every
        // FeedViewHolder given headerData, see the new payload.
        if (this.headerData == null) {
            this.headerData = item;
            this.insertItem(0, item);
        } else {
            FeedItem header = this.headerData;
            Intrinsics.checkNotNull(header);
            header.setObj(item.getObjPayload());
            header = this.headerData;
            Intrinsics.checkNotNull(header);
            header.setUserObj(item.getUserObj());
            this.notifyItemChanged(0);
        }

        JsonObject userObj;
        // The header author is cached so a lookup by mb_no finds it like any loaded member.
        if ((userObj = item.getUserObj()) != null) {
            this.putUser(userObj);
        }

    }

    public int getItemViewType(int position) {
        FeedItem item = (FeedItem) this.getItem(position);
        // The item's feed type picks the holder kind in onCreateViewHolder, where 1 builds the
        // header card.
        return item == null ? -1 : item.getFeedType();
    }

    public long getItemId(int position) {
        // The stable id is the payload's "no", -1 when absent; onFeedEvent matches event ids
        // against this value.
        return (long) JsonUtils.instance.getInt(((FeedItem) Objects.requireNonNull(this.getItem(position))).getObjPayload(), "no", -1);
    }

    @NonNull
    public JsonViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        Intrinsics.checkNotNull(parent);

        if (viewType == 1) {
            FeedHolder holder = new FeedHolder(this.activity, IdolCardBinding.inflate(LayoutInflater.from(this.activity)))
                    .clearTopMargin()
                    .setListener(this.headerListener);
            this.headerView = holder;
            Intrinsics.checkNotNull(this.headerView);
            return holder;
        } else {
            // Uses the viewType field rather than the parameter, and passes the header item as it
            // is at creation time.
            return new FeedViewHolder(this.activity, this.viewType, DetailItemBinding.inflate(LayoutInflater.from(this.activity)))
                    .setListener(this.replyListener)
                    .setItem(this.headerData);
        }
    }

    public final ArrayList getReplies(final int itemNo) {
        // The list is stored back so later additions persist. Example: the first call for 12
        // creates an empty list under 12, and the next add goes into that same list.
        ArrayList replies = (ArrayList)this.repliesByGroup.get(itemNo);
        if (replies == null) {
            replies = new ArrayList();
        }

        this.repliesByGroup.put(itemNo, replies);
        return replies;
    }

    public final ArrayList buildFeeds(@NotNull final ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "list");
        ArrayList feeds = new ArrayList();
        Iterator iterator = list.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

        while(iterator.hasNext()) {
            Object next = iterator.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            JsonObject obj = (JsonObject)next;
            Integer mbNo = JsonUtils.instance.getInt(obj, "mb_no", -1);
            // Every built item gets feed type 2; its author comes from userMap and is null if
            // putUsers has not yet stored that member.
            FeedItem item = new FeedItem(2, obj, (JsonObject)this.userMap.get(mbNo));
            // A positive topCommentNo marks a reply. Example: {no:7} and {no:9, top_comment_no:7}
            // leave feeds holding 7 only, group 7 holding 9, and item 7 with pending count 1.
            if (item.getTopCommentNo() > 0) {
                this.getReplies(item.getTopCommentNo()).add(item);
            } else {
                feeds.add(item);
            }
        }

        Iterator feedIterator = feeds.iterator();
        Intrinsics.checkNotNullExpressionValue(feedIterator, "iterator(...)");

        while (feedIterator.hasNext()) {
            Object next = feedIterator.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            FeedItem feed = (FeedItem)next;
            // getReplies creates an empty group for a top item with no replies, giving 0; replies
            // kept from earlier calls count too.
            feed.setPendingCount(this.getReplies(feed.getItemNo()).size());
        }

        return feeds;
    }

    @Override
    public void clearItems() {
        super.clearItems();
        this.userMap.clear();
        this.repliesByGroup.clear();
    }

    public final void addReply(final int position, @NotNull final FeedItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        int pending;
        int itemNo;
        FeedItem nextItem;
        FeedItem topFeedItem;
        // -1 when the field is missing, so the item skips the group and count update below.
        int getParentNo = JsonUtils.instance.getInt(item.getObjPayload(), "top_comment_no", -1);
        if (getParentNo > 0) {
            this.getReplies(getParentNo).add(item);

            if(this.viewType == 1) pending = 1; else pending = 0;

            for (itemNo = this.getItemCount(); pending < itemNo; ++pending) {
                nextItem = (FeedItem)this.getItem(pending);
                Intrinsics.checkNotNull(nextItem);
                if (nextItem.getItemNo() == getParentNo) {
                    // Only the first row with the parent number is updated and redrawn.
                    nextItem.setPendingCount(nextItem.getPendingCount() + 1);
                    this.notifyItemChanged(pending);
                    break;
                }
            }
        }

        itemNo = getParentNo;
        // With the parent row on screen, the reply is inserted only when the row after it is
        // already one of its replies, i.e. the group is open; otherwise onMore asks the listener
        // to load the group. When no row has that number the item goes straight in at position.
        topFeedItem = this.findFeedByNo(itemNo);
        if (topFeedItem != null) {
            nextItem = (FeedItem)this.getItem(this.indexOfItem(topFeedItem) + 1);
            if (nextItem != null && nextItem.getTopCommentNo() == topFeedItem.getItemNo()) {
                this.insertItem(position, item);
            } else {
                this.replyListener.onMore(topFeedItem);
            }
        } else {
            this.insertItem(position, item);
        }

    }

    public final void removeReply(@NotNull final FeedItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        FeedItem user;
        int end;

        int getParentNo = JsonUtils.instance.getInt(item.getObjPayload(), "top_comment_no", -1);
        if (getParentNo > 0) {
            // Removal from the group uses the item's equality; the reply's own row is left in the
            // adapter, and only the first parent row from row 1 gets its count lowered.
            this.getReplies(getParentNo).remove(item);
            end = this.getItemCount();

            for (int i = 1; i < end; ++i) {
                user = (FeedItem)this.getItem(i);
                Intrinsics.checkNotNull(user);
                if (user.getItemNo() == getParentNo) {
                    user.setPendingCount(user.getPendingCount() - 1);
                    this.notifyItemChanged(i);
                    break;
                }
            }
        }

    }
}
