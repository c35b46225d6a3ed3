/*
 * Fills the five view fields of one story-list row holder by looking up each view by its resource
 * id inside the row's inflated view.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class DlgSlideUpVMMyStory$ListAdapter$ItemHolder_ViewBinding implements Unbinder {
    /**
     * Nothing is released here, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {

    }

    /**
     * ButterKnife.bind(holder, itemView) reaches this constructor by class name, and each lookup
     * is optional, so an id absent from the row layout leaves that field null instead of throwing.
     */
    public DlgSlideUpVMMyStory$ListAdapter$ItemHolder_ViewBinding(DlgSlideUpVMMyStory.ListAdapter.ItemHolder target, View source) {
        target.slideup_vm_mystory_item_profile = Utils.findOptionalViewAsType(source, R.id.slideup_vm_mystory_item_profile, "field 'slideup_vm_mystory_item_profile'", ImageView.class);
        target.slideup_vm_mystory_item_artist_name = Utils.findOptionalViewAsType(source, R.id.slideup_vm_mystory_item_artist_name, "field 'slideup_vm_mystory_item_artist_name'", EnhancedTextView.class);
        target.slideup_vm_mystory_item_category = Utils.findOptionalViewAsType(source, R.id.slideup_vm_mystory_item_category, "field 'slideup_vm_mystory_item_category'", EnhancedTextView.class);
        target.slideup_vm_mystory_item_date = Utils.findOptionalViewAsType(source, R.id.slideup_vm_mystory_item_date, "field 'slideup_vm_mystory_item_date'", EnhancedTextView.class);
        target.slideup_vm_mystory_item_cnt = Utils.findOptionalViewAsType(source, R.id.slideup_vm_mystory_item_cnt, "field 'slideup_vm_mystory_item_cnt'", EnhancedTextView.class);
    }
}
