/*
 * Binds the preview dialog's views with ButterKnife. The base binding runs first on the same
 * source view. Then each of the ten preview fields is found by its resource id with
 * findOptionalViewAsType, so a view missing from the layout leaves its field null instead of
 * failing the bind. The description strings name each field for ButterKnife's error messages.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase_ViewBinding;
import com.bratalia.pocketdols.R;

public class DlgSlideUpVMPreview_ViewBinding extends DlgSlideUpBase_ViewBinding {
    public DlgSlideUpVMPreview_ViewBinding(DlgSlideUpVMPreview target, View source) {
        // The base class binds first so its fields are set before the preview's own fields are
        // assigned.
        super(target, source);
        target.dlg_slideup_vm_preview_user_img = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_user_img, "field 'dlg_slideup_vm_preview_user_img'", ImageView.class);
        target.dlg_slideup_vm_preview_arrow_img = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_arrow_img, "field 'dlg_slideup_vm_preview_arrow_img'", ImageView.class);
        target.dlg_slideup_vm_preview_idol_img = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_idol_img, "field 'dlg_slideup_vm_preview_idol_img'", ImageView.class);
        target.dlg_slideup_vm_preview_user_name = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_user_name, "field 'dlg_slideup_vm_preview_user_name'", EnhancedTextView.class);
        target.dlg_slideup_vm_preview_idol_name = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_idol_name, "field 'dlg_slideup_vm_preview_idol_name'", EnhancedTextView.class);
        target.dlg_slideup_vm_preview_content_scroll = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_content_scroll, "field 'dlg_slideup_vm_preview_content_scroll'", NestedScrollView.class);
        target.dlg_slideup_vm_preview_content = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_content, "field 'dlg_slideup_vm_preview_content'", EnhancedTextView.class);
        target.dlg_slideup_vm_preview_date = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_date, "field 'dlg_slideup_vm_preview_date'", EnhancedTextView.class);
        target.dlg_slideup_vm_preview_ticket = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_ticket, "field 'dlg_slideup_vm_preview_ticket'", EnhancedTextView.class);
        target.dlg_slideup_vm_preview_submit_btn = Utils.findOptionalViewAsType(source, R.id.dlg_slideup_vm_preview_submit_btn, "field 'dlg_slideup_vm_preview_submit_btn'", EnhancedTextView.class);
    }
}
