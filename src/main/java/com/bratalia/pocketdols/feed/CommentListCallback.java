/*
 * Receives one page of comments requested by ReplyView.loadComments and writes it into that view's
 * FeedAdapter. A reset request first empties the list. For type 1 it puts the parent item back as
 * row 0, and it clears the target reply number so later pages follow the adapter's own cursor.
 * Every page then updates mIsLast, which ReplyView.checkLoadMore reads before asking for more.
 */
package com.bratalia.pocketdols.feed;

import app.ui.recycler.BaseActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import network.ApiCallback;

import app.layout.JsonUtils;

public final class CommentListCallback extends ApiCallback {
    final boolean $reset;
    final ReplyView this$0;

    CommentListCallback(boolean reset, ReplyView view, BaseActivity activity) {
        super(activity, false, false, false, 14, null);
        this.$reset = reset;
        this.this$0 = view;
    }

    @Override
    protected void onSuccess(JsonObject obj) {
        // Shows the response's "msg" text, or an empty string if it is absent, in a popup tagged
        // network_popup.
        BaseActivity activity = ReplyView.access$getMAct$p(this.this$0);
        activity.showMessageTagged(JsonUtils.INSTANCE.getString(obj, "msg", ""), "network_popup");
    }

    @Override
    protected void onBody(JsonObject obj) {
        if (this.$reset) {
            this.this$0.setMIsLast(false);
            this.this$0.getMListAdapter().clearItems();
            if (ReplyView.access$getMType$p(this.this$0) == 1 && this.this$0.getMParentItem() != null) {
                this.this$0.getMListAdapter().addItem(this.this$0.getMParentItem());
            }
            // With -1 here, later loadComments calls page from the adapter's first number instead
            // of from the target reply.
            this.this$0.setTargetReplyNo(-1);
        }

        JsonUtils json = JsonUtils.INSTANCE;
        ArrayList comments = json.getStringList(obj, "comments");
        // An empty page adds no rows, but it still updates mIsLast and the empty view below.
        if (comments.size() > 0) {
            this.this$0.getMListAdapter().putUsers(json.getJsonArray(obj, "users"));
            this.this$0.getMListAdapter().addItems(this.this$0.getMListAdapter().buildFeeds(comments));
        }

        // A page shorter than the requested 30 comments is the last one.
        this.this$0.setMIsLast(comments.size() < 30);
        this.this$0.getMListAdapter().notifyDataSetChanged();
        // The empty view appears only when the adapter holds no rows at all; for type 1 a reset
        // that put the parent back keeps at least one row.
        this.this$0.getBinding().recyclerList.setShowEmptyView(this.this$0.getMListAdapter().getItemCount() == 0);
    }
}
