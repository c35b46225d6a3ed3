/*
 * Fills nineteen view fields of ActVMRequestTicket from the source view, all inside the
 * constructor. Every lookup must succeed, or construction fails with an IllegalStateException that
 * names the quoted field.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedCheckBox;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class ActVMRequestTicket_ViewBinding implements Unbinder {
    public ActVMRequestTicket_ViewBinding(ActVMRequestTicket target, View source) {
        // The assignments go straight into the activity, so each of these fields has to be
        // non-private and in this package.
        target.act_vm_ticket_help_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_help_btn, "field 'act_vm_ticket_help_btn'", ImageView.class);
        // The card list is cast to RVBase from the project's lib base package, so the layout
        // element must be that class or a subclass of it.
        target.act_vm_ticket_card_rv = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_card_rv, "field 'act_vm_ticket_card_rv'", RVBase.class);
        // findRequiredView returns a plain View with no cast, so the layout may use any view class
        // for this element.
        target.act_vm_ticket_info_card_line = Utils.findRequiredView(source, R.id.act_vm_ticket_info_card_line, "field 'act_vm_ticket_info_card_line'");
        // MaterialCardView comes from the Material Components library, so the layout must declare
        // that class or a subclass of it.
        target.act_vm_ticket_info_card = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_info_card, "field 'act_vm_ticket_info_card'", MaterialCardView.class);
        target.act_vm_ticket_list_title = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_list_title, "field 'act_vm_ticket_list_title'", EnhancedTextView.class);
        target.act_vm_ticket_receipt_layout = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_receipt_layout, "field 'act_vm_ticket_receipt_layout'", LinearLayout.class);
        target.act_vm_ticket_show = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_show, "field 'act_vm_ticket_show'", EnhancedTextView.class);
        target.act_vm_ticket_show_cnt = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_show_cnt, "field 'act_vm_ticket_show_cnt'", EnhancedTextView.class);
        target.act_vm_ticket_total = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_total, "field 'act_vm_ticket_total'", EnhancedTextView.class);
        target.act_vm_ticket_total_save_cnt = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_total_save_cnt, "field 'act_vm_ticket_total_save_cnt'", EnhancedTextView.class);
        target.act_vm_ticket_total_cnt = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_total_cnt, "field 'act_vm_ticket_total_cnt'", EnhancedTextView.class);
        target.act_vm_ticket_my_pocket_cnt = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_my_pocket_cnt, "field 'act_vm_ticket_my_pocket_cnt'", EnhancedTextView.class);
        // The bottom sheet, the op row and the op row's arrow and text are four separate lookups.
        // Renaming any of their IDs breaks the build through R.id, while changing a view's class
        // fails only at runtime in the cast.
        target.act_vm_ticket_bottom_sheet = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_bottom_sheet, "field 'act_vm_ticket_bottom_sheet'", LinearLayout.class);
        target.act_vm_ticket_op = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_op, "field 'act_vm_ticket_op'", LinearLayout.class);
        target.act_vm_ticket_op_arrow = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_op_arrow, "field 'act_vm_ticket_op_arrow'", ImageView.class);
        target.act_vm_ticket_op_tv = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_op_tv, "field 'act_vm_ticket_op_tv'", EnhancedTextView.class);
        target.act_vm_ticket_term_scroll = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_term_scroll, "field 'act_vm_ticket_term_scroll'", NestedScrollView.class);
        // The terms checkbox is an EnhancedCheckBox, and the text views around it are
        // EnhancedTextView; both classes come from the same enhancedview library.
        target.act_vm_ticket_term_chk = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_term_chk, "field 'act_vm_ticket_term_chk'", EnhancedCheckBox.class);
        target.act_vm_ticket_submit = Utils.findRequiredViewAsType(source, R.id.act_vm_ticket_submit, "field 'act_vm_ticket_submit'", EnhancedTextView.class);
    }

    @Override
    public void unbind() {
    }
}
