/*
 * Writes twenty-eight view fields of ActVideoMessagePlayer from the source view when constructed.
 * They cover an ExoPlayer PlayerView, thumbnail controls, a bottom sheet with stroy_ views, artist
 * and user profile views, and the q_ anchor and message. Each lookup throws IllegalStateException
 * if its ID is missing or the view has another class, so the first failing field stops the lookups
 * after it.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.zcw.togglebutton.ToggleButton;

public class ActVideoMessagePlayer_ViewBinding implements Unbinder {
    public ActVideoMessagePlayer_ViewBinding(ActVideoMessagePlayer target, View source) {
        // PlayerView is the ExoPlayer 2 UI class. The binding only assigns the view and attaches
        // no player to it, so a player must be set on it before anything plays.
        target.act_video_message_player = Utils.findRequiredViewAsType(source, R.id.act_video_message_player, "field 'act_video_message_player'", PlayerView.class);
        // The thumbnail layout and its picker, capture and thumb image views are four independent
        // lookups. Hiding the layout in code hides the others only if they are its children in the
        // XML.
        target.act_video_message_player_thumb_layout = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_thumb_layout, "field 'act_video_message_player_thumb_layout'", ConstraintLayout.class);
        target.act_video_message_player_thumb_picker = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_thumb_picker, "field 'act_video_message_player_thumb_picker'", ImageView.class);
        target.act_video_message_player_thumb_capture = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_thumb_capture, "field 'act_video_message_player_thumb_capture'", ImageView.class);
        target.act_video_message_player_thumb = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_thumb, "field 'act_video_message_player_thumb'", ImageView.class);
        target.act_video_message_player_send_next = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_send_next, "field 'act_video_message_player_send_next'", EnhancedTextView.class);
        // The bottom-sheet root is bound as a LinearLayout, which fixes the class it must have in
        // the layout.
        target.act_video_message_player_bottom_sheet = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_bottom_sheet, "field 'act_video_message_player_bottom_sheet'", LinearLayout.class);
        // Fields and IDs spelled stroy must match the layout IDs letter for letter, because the
        // R.id names are generated from the XML. Changing the spelling in only one place makes
        // compilation fail.
        target.act_video_message_player_stroy_op = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_op, "field 'act_video_message_player_stroy_op'", ConstraintLayout.class);
        target.act_video_message_player_stroy_op_arrow = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_op_arrow, "field 'act_video_message_player_stroy_op_arrow'", ImageView.class);
        target.act_video_message_player_stroy_op_tv = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_op_tv, "field 'act_video_message_player_stroy_op_tv'", EnhancedTextView.class);
        target.act_video_message_player_stroy_user_profile = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_user_profile, "field 'act_video_message_player_stroy_user_profile'", ImageView.class);
        target.act_video_message_player_stroy_user_name = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_user_name, "field 'act_video_message_player_stroy_user_name'", EnhancedTextView.class);
        // The share toggle is the ToggleButton from com.zcw.togglebutton, not Android's own
        // ToggleButton, so the layout must reference that library class.
        target.act_video_message_player_stroy_share_toggle = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_share_toggle, "field 'act_video_message_player_stroy_share_toggle'", ToggleButton.class);
        target.act_video_message_player_stroy_share_tv = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_share_tv, "field 'act_video_message_player_stroy_share_tv'", EnhancedTextView.class);
        // The left bar is the only element here fetched with findRequiredView. It is therefore
        // typed as a plain View, and its class in the layout is free.
        target.act_video_message_player_stroy_left_bar = Utils.findRequiredView(source, R.id.act_video_message_player_stroy_left_bar, "field 'act_video_message_player_stroy_left_bar'");
        target.act_video_message_player_stroy_scroll = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_scroll, "field 'act_video_message_player_stroy_scroll'", NestedScrollView.class);
        target.act_video_message_player_stroy_content = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_content, "field 'act_video_message_player_stroy_content'", EnhancedTextView.class);
        target.act_video_message_player_stroy_date = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_stroy_date, "field 'act_video_message_player_stroy_date'", EnhancedTextView.class);
        // The close button and the artist profile are ImageViews, and the artist name is an
        // EnhancedTextView. The artist name field lacks the _player_ part of the other names, but
        // its ID matches the field exactly.
        target.act_video_message_player_close_btn = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_close_btn, "field 'act_video_message_player_close_btn'", ImageView.class);
        target.act_video_message_player_artist_profile = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_artist_profile, "field 'act_video_message_player_artist_profile'", ImageView.class);
        target.act_video_message_artist_name = Utils.findRequiredViewAsType(source, R.id.act_video_message_artist_name, "field 'act_video_message_artist_name'", EnhancedTextView.class);
        // The user profile and user name are bound twice under different IDs, once with the stroy_
        // prefix and once without, so they are two distinct pairs of views in the layout.
        target.act_video_message_player_sample_layout = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_sample_layout, "field 'act_video_message_player_sample_layout'", ConstraintLayout.class);
        target.act_video_message_player_user_profile = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_user_profile, "field 'act_video_message_player_user_profile'", ImageView.class);
        target.act_video_message_player_user_name = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_user_name, "field 'act_video_message_player_user_name'", EnhancedTextView.class);
        target.act_video_message_player_level_layout = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_level_layout, "field 'act_video_message_player_level_layout'", LinearLayout.class);
        // The q_ anchor is an ImageView and the q_ message is an EnhancedTextView; they are bound
        // next to each other and are related only by their IDs.
        target.act_video_message_player_q_anchor = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_q_anchor, "field 'act_video_message_player_q_anchor'", ImageView.class);
        target.act_video_message_player_q_msg = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_q_msg, "field 'act_video_message_player_q_msg'", EnhancedTextView.class);
        // The request button is bound as an ImageView rather than a text view, so it shows no text
        // of its own.
        target.act_video_message_player_request_btn = Utils.findRequiredViewAsType(source, R.id.act_video_message_player_request_btn, "field 'act_video_message_player_request_btn'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
