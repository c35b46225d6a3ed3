/*
 * Connects one group row holder to its three views (the group image, the name text and the alarm
 * icon) by looking them up by ID in the row view; unbind clears them and drops the holder
 * reference.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class DlgSlideUpVMGroup$ListAdapter$ItemHolder_ViewBinding implements Unbinder {
    private DlgSlideUpVMGroup.ListAdapter.ItemHolder target;

    public DlgSlideUpVMGroup$ListAdapter$ItemHolder_ViewBinding(DlgSlideUpVMGroup.ListAdapter.ItemHolder target, View source) {
        this.target = target;
        // Optional lookups leave a field null when its ID is not in the row layout, so a layout
        // change shows up here as a null field rather than an exception.
        target.slideup_vm_group_item_img = Utils.findOptionalViewAsType(source, R.id.slideup_vm_group_item_img, "field 'slideup_vm_group_item_img'", ImageView.class);
        target.slideup_vm_group_item_group_name = Utils.findOptionalViewAsType(source, R.id.slideup_vm_group_item_group_name, "field 'slideup_vm_group_item_group_name'", EnhancedTextView.class);
        target.slideup_vm_group_item_alarm = Utils.findOptionalViewAsType(source, R.id.slideup_vm_group_item_alarm, "field 'slideup_vm_group_item_alarm'", ImageView.class);
    }

    @Override
    public void unbind() {
        DlgSlideUpVMGroup.ListAdapter.ItemHolder holder = target;
        if (holder == null) {
            return;
        }
        target = null;
        holder.slideup_vm_group_item_img = null;
        holder.slideup_vm_group_item_group_name = null;
        holder.slideup_vm_group_item_alarm = null;
    }

}
