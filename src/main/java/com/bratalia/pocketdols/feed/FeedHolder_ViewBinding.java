/*
 * Wires FeedHolder's fifteen view fields to the views of a feed row. Each field is looked up by id
 * in source and cast to its declared type, in the same way as the reply row's binding.
 */
package com.bratalia.pocketdols.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class FeedHolder_ViewBinding implements Unbinder {

	/**
	 * Every lookup is required. A missing id, or a view of another type, makes
	 * findRequiredViewAsType throw with the quoted field description in its message, so any layout
	 * bound to FeedHolder must define all fifteen views.
	 */
	public FeedHolder_ViewBinding(FeedHolder target, View source) {
		target.feed_holder_root = Utils.findRequiredViewAsType(source, R.id.feed_holder_root, "field 'feed_holder_root'", ConstraintLayout.class);
		target.feed_holder_profile_img = Utils.findRequiredViewAsType(source, R.id.feed_holder_profile_img, "field 'feed_holder_profile_img'", ImageView.class);
		target.feed_holder_name_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_name_tv, "field 'feed_holder_name_tv'", EnhancedTextView.class);
		target.feed_holder_artist_btn = Utils.findRequiredViewAsType(source, R.id.feed_holder_artist_btn, "field 'feed_holder_artist_btn'", ImageView.class);
		target.feed_holder_level_img = Utils.findRequiredViewAsType(source, R.id.feed_holder_level_img, "field 'feed_holder_level_img'", ImageView.class);
		target.feed_holder_level_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_level_tv, "field 'feed_holder_level_tv'", EnhancedTextView.class);
		target.feed_holder_time_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_time_tv, "field 'feed_holder_time_tv'", EnhancedTextView.class);
		target.feed_holder_level_tooltip = Utils.findRequiredViewAsType(source, R.id.feed_holder_level_tooltip, "field 'feed_holder_level_tooltip'", EnhancedTextView.class);
		// The attachment area is a GridImageView from this package, so its id must belong to that
		// custom view and not to a plain ImageView.
		target.feed_holder_attachs = Utils.findRequiredViewAsType(source, R.id.feed_holder_attachs, "field 'feed_holder_attachs'", GridImageView.class);
		target.feed_holder_desc_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_desc_tv, "field 'feed_holder_desc_tv'", EnhancedTextView.class);
		target.feed_holder_trans_line = Utils.findRequiredViewAsType(source, R.id.feed_holder_trans_line, "field 'feed_holder_trans_line'", LinearLayout.class);
		target.feed_holder_trans_tv = Utils.findRequiredViewAsType(source, R.id.feed_holder_trans_tv, "field 'feed_holder_trans_tv'", EnhancedTextView.class);
		// Like and reply counts are bound as text views, separate from the option button bound
		// below.
		target.feed_holder_like_cnt = Utils.findRequiredViewAsType(source, R.id.feed_holder_like_cnt, "field 'feed_holder_like_cnt'", EnhancedTextView.class);
		target.feed_holder_reply_cnt = Utils.findRequiredViewAsType(source, R.id.feed_holder_reply_cnt, "field 'feed_holder_reply_cnt'", EnhancedTextView.class);
		target.feed_holder_option_btn = Utils.findRequiredViewAsType(source, R.id.feed_holder_option_btn, "field 'feed_holder_option_btn'", ImageView.class);
	}

	/**
	 * Clears nothing, so the bound fields keep their views after unbinding.
	 */
	@Override
	@CallSuper
	public void unbind() {
	}
}
