/*
 * Fills FeedHolderReply's eight view fields from an inflated row: the constructor looks up each
 * view by id in source and casts it to the field's type. ButterKnife.bind, called in
 * FeedHolderReply's constructor, finds this class by its name.
 */
package com.bratalia.pocketdols.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class FeedHolderReply_ViewBinding implements Unbinder {

	/**
	 * findRequiredViewAsType throws, naming the field, when an id is missing or belongs to another
	 * view type, so the row layout must contain all eight views.
	 */
	public FeedHolderReply_ViewBinding(FeedHolderReply target, View source) {
		target.feed_holder_reply_root = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_root, "field 'feed_holder_reply_root'", ConstraintLayout.class);
		target.feed_holder_reply_profile_img = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_profile_img, "field 'feed_holder_reply_profile_img'", ImageView.class);
		target.feed_holder_reply_name_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_name_tv, "field 'feed_holder_reply_name_tv'", EnhancedTextView.class);
		target.feed_holder_reply_artist_btn = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_artist_btn, "field 'feed_holder_reply_artist_btn'", ImageView.class);
		target.feed_holder_reply_time_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_time_tv, "field 'feed_holder_reply_time_tv'", EnhancedTextView.class);
		target.feed_holder_reply_option_btn = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_option_btn, "field 'feed_holder_reply_option_btn'", ImageView.class);
		target.feed_holder_reply_desc_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_desc_tv, "field 'feed_holder_reply_desc_tv'", EnhancedTextView.class);
		target.feed_holder_reply_desc_tran_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_desc_tran_tv, "field 'feed_holder_reply_desc_tran_tv'", EnhancedTextView.class);
	}

	/**
	 * Does nothing, so the target keeps its view references after unbinding.
	 */
	@Override
	@CallSuper
	public void unbind() {
	}
}
