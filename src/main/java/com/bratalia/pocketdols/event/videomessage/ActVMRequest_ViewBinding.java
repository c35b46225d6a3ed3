/*
 * Binds twenty-two views of ActVMRequest's layout to its fields on construction and sets all of
 * them back to null in unbind(). The target reference is held only so that unbind() can find the
 * fields again; once it has been cleared, later unbind() calls do nothing.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.j_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActVMRequest_ViewBinding implements Unbinder {
    private ActVMRequest target;

    public ActVMRequest_ViewBinding(ActVMRequest target, View source) {
        this.target = target;

        // Each call searches source by ID and casts the view to the named class. If the view is
        // missing or of another class, it throws IllegalStateException quoting the field
        // description, so a mismatched layout fails on the first bind rather than leaving a null
        // field.
        target.act_vm_event_request_title = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_title, "field 'act_vm_event_request_title'", EnhancedTextView.class);
        target.act_vm_event_request_back_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_back_btn, "field 'act_vm_event_request_back_btn'", ImageView.class);
        target.act_vm_event_request_help_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_help_btn, "field 'act_vm_event_request_help_btn'", ImageView.class);
        // AppBarLayout comes from Material Components, so the layout must declare that class or a
        // subclass of it.
        target.act_vm_event_request_appbar = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_appbar, "field 'act_vm_event_request_appbar'", AppBarLayout.class);
        target.act_photo_event_game_btn = Utils.findRequiredViewAsType(source, R.id.act_photo_event_game_btn, "field 'act_photo_event_game_btn'", ConstraintLayout.class);
        target.act_vm_event_request_user_img = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_user_img, "field 'act_vm_event_request_user_img'", ImageView.class);
        target.act_vm_event_request_user_edit = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_user_edit, "field 'act_vm_event_request_user_edit'", ImageView.class);
        target.act_vm_event_request_arrow_img = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_arrow_img, "field 'act_vm_event_request_arrow_img'", ImageView.class);
        target.act_vm_event_request_idol_img = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_idol_img, "field 'act_vm_event_request_idol_img'", ImageView.class);
        target.act_vm_event_request_user_name = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_user_name, "field 'act_vm_event_request_user_name'", EnhancedTextView.class);
        target.act_vm_event_request_idol_name = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_idol_name, "field 'act_vm_event_request_idol_name'", EnhancedTextView.class);
        // Despite the _rv suffix, this ID is cast to NestedScrollView, so the layout element must
        // be a NestedScrollView.
        target.act_vm_event_request_rv = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_rv, "field 'act_vm_event_request_rv'", NestedScrollView.class);
        // Four text-entry fields are cast to j_2: this one and the about, story and last inputs.
        // The layout must use that class for all four.
        target.act_vm_event_request_user_name_et = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_user_name_et, "field 'act_vm_event_request_user_name_et'", j_2.class);
        target.act_vm_event_request_about_et = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_about_et, "field 'act_vm_event_request_about_et'", j_2.class);
        // The about, story and last inputs each have a matching _cnt view bound next to them. This
        // binding relates them only by ID, and nothing here connects an input to its count.
        target.act_vm_event_request_about_cnt = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_about_cnt, "field 'act_vm_event_request_about_cnt'", EnhancedTextView.class);
        // The message-type list is bound as a RecyclerView; no adapter is set by this binding.
        target.act_vm_event_request_msg_type_rv = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_msg_type_rv, "field 'act_vm_event_request_msg_type_rv'", RecyclerView.class);
        target.act_vm_event_request_story_et = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_story_et, "field 'act_vm_event_request_story_et'", j_2.class);
        target.act_vm_event_request_story_cnt = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_story_cnt, "field 'act_vm_event_request_story_cnt'", EnhancedTextView.class);
        target.act_vm_event_request_last_et = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_last_et, "field 'act_vm_event_request_last_et'", j_2.class);
        target.act_vm_event_request_last_cnt = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_last_cnt, "field 'act_vm_event_request_last_cnt'", EnhancedTextView.class);
        // The preview and submit buttons are both bound as EnhancedTextView, so the layout must
        // declare them as that class.
        target.act_vm_event_request_preview_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_preview_btn, "field 'act_vm_event_request_preview_btn'", EnhancedTextView.class);
        target.act_vm_event_request_submit_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_event_request_submit_btn, "field 'act_vm_event_request_submit_btn'", EnhancedTextView.class);
    }

    @Override
    public void unbind() {
        ActVMRequest target = this.target;
        // Unlike the QuizAnswer and ActVMRequestSelectIdol bindings, a repeated unbind() here
        // returns quietly instead of throwing IllegalStateException.
        if (target == null) return;
        // target is cleared before the fields, so any later call sees null and returns at the
        // check above.
        this.target = null;

        // Nulling every field drops the activity's references to its views. This list mirrors the
        // constructor, so a field added there must be added here as well.
        target.act_vm_event_request_title = null;
        target.act_vm_event_request_back_btn = null;
        target.act_vm_event_request_help_btn = null;
        target.act_vm_event_request_appbar = null;
        target.act_photo_event_game_btn = null;
        target.act_vm_event_request_user_img = null;
        target.act_vm_event_request_user_edit = null;
        target.act_vm_event_request_arrow_img = null;
        target.act_vm_event_request_idol_img = null;
        target.act_vm_event_request_user_name = null;
        target.act_vm_event_request_idol_name = null;
        target.act_vm_event_request_rv = null;
        target.act_vm_event_request_user_name_et = null;
        target.act_vm_event_request_about_et = null;
        target.act_vm_event_request_about_cnt = null;
        target.act_vm_event_request_msg_type_rv = null;
        target.act_vm_event_request_story_et = null;
        target.act_vm_event_request_story_cnt = null;
        target.act_vm_event_request_last_et = null;
        target.act_vm_event_request_last_cnt = null;
        target.act_vm_event_request_preview_btn = null;
        target.act_vm_event_request_submit_btn = null;
    }
}
