/*
 * Wires five views of ActVMRequestSelectIdol's layout into its fields when constructed and clears
 * them in unbind(). The target is kept only so that unbind() can reach those fields.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActVMRequestSelectIdol_ViewBinding implements Unbinder {
    private ActVMRequestSelectIdol target;
    public ActVMRequestSelectIdol_ViewBinding(ActVMRequestSelectIdol target, View source) {
        this.target = target;
        // The lookups write the activity's fields directly, so those fields must stay non-private
        // and in this package; a missing ID or a wrong view class throws IllegalStateException.
        target.act_vm_event_sel_idol_help_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_event_sel_idol_help_btn, "field 'act_vm_event_sel_idol_help_btn'", ImageView.class);
        target.act_vm_request_sel_idol_group_img = Utils.findRequiredViewAsType(source, R.id.act_vm_request_sel_idol_group_img, "field 'act_vm_request_sel_idol_group_img'", ImageView.class);
        target.act_vm_request_sel_idol_group_name = Utils.findRequiredViewAsType(source, R.id.act_vm_request_sel_idol_group_name, "field 'act_vm_request_sel_idol_group_name'", EnhancedTextView.class);
        target.act_vm_request_sel_idol_msg = Utils.findRequiredViewAsType(source, R.id.act_vm_request_sel_idol_msg, "field 'act_vm_request_sel_idol_msg'", EnhancedTextView.class);
        // The list is bound as a plain RecyclerView, so the layout may declare that class or any
        // subclass of it.
        target.act_vm_event_idol_rv = Utils.findRequiredViewAsType(source, R.id.act_vm_event_idol_rv, "field 'act_vm_event_idol_rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActVMRequestSelectIdol target = this.target;
        // A second unbind() throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.act_vm_event_sel_idol_help_btn = null;
        target.act_vm_request_sel_idol_group_img = null;
        target.act_vm_request_sel_idol_group_name = null;
        target.act_vm_request_sel_idol_msg = null;
        target.act_vm_event_idol_rv = null;
    }
}
