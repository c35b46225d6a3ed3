/*
 * Attaches the story dialog's list, its empty-state layout, and that layout's text and image views
 * to their fields, after the base slide-up binding has bound the inherited dialog views.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase_ViewBinding;
import com.bratalia.pocketdols.R;

public class DlgSlideUpVMMyStory_ViewBinding extends DlgSlideUpBase_ViewBinding {
    public DlgSlideUpVMMyStory_ViewBinding(DlgSlideUpVMMyStory target, View source) {
        // The base binding runs first, so inherited fields are set before these four.
        super(target, source);

        // Each lookup is optional: a missing id leaves its field null instead of throwing.
        target.vm_stroy_rv = Utils.findOptionalViewAsType(source, R.id.vm_stroy_rv, "field 'vm_stroy_rv'", RVBase.class);
        target.vm_stroy_rv_empty = Utils.findOptionalViewAsType(source, R.id.vm_stroy_rv_empty, "field 'vm_stroy_rv_empty'", LinearLayout.class);
        target.vm_stroy_rv_empty_tv = Utils.findOptionalViewAsType(source, R.id.vm_stroy_rv_empty_tv, "field 'vm_stroy_rv_empty_tv'", EnhancedTextView.class);
        target.vm_stroy_rv_empty_img = Utils.findOptionalViewAsType(source, R.id.vm_stroy_rv_empty_img, "field 'vm_stroy_rv_empty_img'", ImageView.class);
    }
}
