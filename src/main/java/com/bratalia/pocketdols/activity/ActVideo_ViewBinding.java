/*
 * Binds the video screen's root layout, player view, overlay and control view onto an `ActVideo`
 * by id. Each lookup is required and fails if the view is missing or has another type.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.bratalia.pocketdols.R;

public class ActVideo_ViewBinding implements Unbinder {
	public ActVideo_ViewBinding(ActVideo target, View source) {
		target.video_player_root = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_player_root, "field 'video_player_root'", ConstraintLayout.class);
		target.video_player = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", StyledPlayerView.class);
		// The overlay is looked up without a type check, so any view class with this id is
		// accepted.
		target.video_player_overlay = butterknife.internal.Utils.findRequiredView(source, R.id.video_player_overlay, "field 'video_player_overlay'");
		target.video_player_controller = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_player_controller, "field 'video_player_controller'", StyledPlayerControlView.class);
	}

	@Override
	public void unbind() {
	}
}
