/*
 * Receives the four feed actions from comment preview rows and only writes a fixed log line for
 * each; none of them changes a comment or opens a screen.
 */
package com.bratalia.pocketdols.vote;

import com.bratalia.pocketdols.feed.FeedViewHolder;

import log.Logger;

import app.feed.sheet.FeedItem;

public final class ReplyActionHandler implements FeedViewHolder.FeedActionListener {
	ReplyActionHandler() {}

	@Override
	public void onPinChanged( FeedItem  item) {
		Logger.instance.log("DEV7781_TEST_ReplyListAdapter onPin");
	}

	@Override
	public void onReply( FeedViewHolder  viewHolder,  FeedItem item) {
		Logger.instance.log("DEV7781_TEST_ReplyListAdapter onClickRereply");
	}

	@Override
	public void onBlocked( FeedItem item) {
		Logger.instance.log("DEV7781_TEST_ReplyListAdapter onBlock");
	}

	@Override
	public void onMore( FeedItem item) {
		Logger.instance.log("DEV7781_TEST_ReplyListAdapter onClickFolder");
	}
}
