/*
 * Fills the mail-chat activity's view fields from its root view when bound, and clears them again
 * on unbind. The constructor keeps the activity in target so that unbind can reach the same
 * instance later. Each lookup throws if its id is missing from the layout or its view has another
 * type. A layout change that drops or retypes one of these views therefore fails at bind time
 * rather than later.
 */
package com.bratalia.pocketdols.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.group.EmoticonView;
import com.bratalia.pocketdols.views.PocketPointView;
import com.bratalia.pocketdols.views.ZoomImageView;

public class ActMailChat_ViewBinding implements Unbinder {
    /**
     * Set in the constructor before any lookup, so it is non-null whenever unbind runs.
     */
    private ActMailChat target;

    public ActMailChat_ViewBinding(ActMailChat actMailChat, View view) {
        this.target = actMailChat;
        actMailChat.act_main_chat_layout = Utils.findRequiredViewAsType(view, R.id.act_main_chat_layout, "field 'act_main_chat_layout'", FrameLayout.class);
        // Plain findRequiredView is used because this field is typed as View, so no type check is
        // made and any view with this id is accepted.
        actMailChat.actionbar = Utils.findRequiredView(view, R.id.actionbar, "field 'actionbar'");
        actMailChat.act_main_chat_heart_tv = Utils.findRequiredViewAsType(view, R.id.act_main_chat_heart_tv, "field 'act_main_chat_heart_tv'", PocketPointView.class);
        actMailChat.act_main_chat_skin = Utils.findRequiredViewAsType(view, R.id.act_main_chat_skin, "field 'act_main_chat_skin'", ImageView.class);
        // The list is bound as ChatRecyclerView, so the layout must declare that class for this
        // id, not a plain RecyclerView.
        actMailChat.act_main_chat_rv = Utils.findRequiredViewAsType(view, R.id.act_main_chat_rv, "field 'act_main_chat_rv'", ChatRecyclerView.class);
        actMailChat.act_main_chat_insert_nick_btn = Utils.findRequiredViewAsType(view, R.id.act_main_chat_insert_nick_btn, "field 'act_main_chat_insert_nick_btn'", EnhancedTextView.class);
        actMailChat.act_main_chat_attach_rv_layout = Utils.findRequiredViewAsType(view, R.id.act_main_chat_attach_rv_layout, "field 'act_main_chat_attach_rv_layout'", ConstraintLayout.class);
        actMailChat.act_main_chat_attach_item_cardview = Utils.findRequiredViewAsType(view, R.id.act_main_chat_attach_item_cardview, "field 'act_main_chat_attach_item_cardview'", MaterialCardView.class);
        actMailChat.act_main_chat_attach_item = Utils.findRequiredViewAsType(view, R.id.act_main_chat_attach_item, "field 'act_main_chat_attach_item'", ImageView.class);
        actMailChat.act_main_chat_attach_item_play_btn = Utils.findRequiredViewAsType(view, R.id.act_main_chat_attach_item_play_btn, "field 'act_main_chat_attach_item_play_btn'", ImageView.class);
        actMailChat.act_attach_remove_btn = Utils.findRequiredViewAsType(view, R.id.act_attach_remove_btn, "field 'act_attach_remove_btn'", ImageView.class);
        actMailChat.act_main_chat_et_bg = Utils.findRequiredView(view, R.id.act_main_chat_et_bg, "field 'act_main_chat_et_bg'");
        actMailChat.act_main_chat_camera_btn = Utils.findRequiredViewAsType(view, R.id.act_main_chat_camera_btn, "field 'act_main_chat_camera_btn'", ImageView.class);
        actMailChat.act_main_chat_et = Utils.findRequiredViewAsType(view, R.id.act_main_chat_et, "field 'act_main_chat_et'", EditText.class);
        actMailChat.act_main_chat_emoticon_btn = Utils.findRequiredViewAsType(view, R.id.act_main_chat_emoticon_btn, "field 'act_main_chat_emoticon_btn'", ImageView.class);
        actMailChat.act_main_chat_send_btn = Utils.findRequiredViewAsType(view, R.id.act_main_chat_send_btn, "field 'act_main_chat_send_btn'", ImageView.class);
        actMailChat.act_main_chat_emoticon = Utils.findRequiredViewAsType(view, R.id.act_main_chat_emoticon, "field 'act_main_chat_emoticon'", EmoticonView.class);
        // Also untyped: the input-block view, like the text-field background, is held as a plain
        // View.
        actMailChat.act_main_chat_input_block_view = Utils.findRequiredView(view, R.id.act_main_chat_input_block_view, "field 'act_main_chat_input_block_view'");
        // The lookups do not depend on one another, so their order has no effect; the first
        // missing id stops the whole bind with an exception.
        actMailChat.act_mail_chat_zoom_img = Utils.findRequiredViewAsType(view, R.id.act_mail_chat_zoom_img, "field 'act_mail_chat_zoom_img'", ZoomImageView.class);
    }

    /**
     * Nulls each field set by the constructor, the same list in the same order, so the activity
     * holds no view references after unbinding; a field added to the constructor needs a matching
     * line here.
     */
    @Override
    public void unbind() {
        // Read from target rather than taken as a parameter, which is why the constructor keeps
        // it.
        ActMailChat actMailChat = this.target;
        actMailChat.act_main_chat_layout = null;
        actMailChat.actionbar = null;
        actMailChat.act_main_chat_heart_tv = null;
        actMailChat.act_main_chat_skin = null;
        actMailChat.act_main_chat_rv = null;
        actMailChat.act_main_chat_insert_nick_btn = null;
        actMailChat.act_main_chat_attach_rv_layout = null;
        actMailChat.act_main_chat_attach_item_cardview = null;
        actMailChat.act_main_chat_attach_item = null;
        actMailChat.act_main_chat_attach_item_play_btn = null;
        actMailChat.act_attach_remove_btn = null;
        actMailChat.act_main_chat_et_bg = null;
        actMailChat.act_main_chat_camera_btn = null;
        actMailChat.act_main_chat_et = null;
        actMailChat.act_main_chat_emoticon_btn = null;
        actMailChat.act_main_chat_send_btn = null;
        actMailChat.act_main_chat_emoticon = null;
        actMailChat.act_main_chat_input_block_view = null;
        actMailChat.act_mail_chat_zoom_img = null;
    }
}
