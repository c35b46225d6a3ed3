/*
 * Binds the terms dialog's six views onto its fields after the base binding, each through
 * findOptionalViewAsType, so a missing id leaves null and a view of the wrong type throws.
 * DlgSlideUpVMTerm.onCreateView uses the list and the submit button without null checks, so the
 * layout must contain both.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase_ViewBinding;
import com.bratalia.pocketdols.R;

public class DlgSlideUpVMTerm_ViewBinding extends DlgSlideUpBase_ViewBinding
{
    public DlgSlideUpVMTerm_ViewBinding(DlgSlideUpVMTerm creator, View sources)
    {
        // The base binding runs first, so the shared slide-up fields exist before the terms views
        // are set.
        super(creator, sources);
        creator.dlg_slideup_vm_term_title = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_term_title, "field 'dlg_slideup_vm_term_title'", EnhancedTextView.class);
        creator.dlg_slideup_vm_term_product_info = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_term_product_info, "field 'dlg_slideup_vm_term_product_info'", EnhancedTextView.class);
        creator.dlg_slideup_vm_term_sub_title = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_term_sub_title, "field 'dlg_slideup_vm_term_sub_title'", EnhancedTextView.class);
        creator.dlg_slideup_vm_term_content_rv = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_term_content_rv, "field 'dlg_slideup_vm_term_content_rv'", RVBase.class);
        creator.dlg_slideup_vm_term_chk = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_term_chk, "field 'dlg_slideup_vm_term_chk'", CheckBox.class);
        creator.dlg_slideup_vm_term_submit_btn = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_term_submit_btn, "field 'dlg_slideup_vm_term_submit_btn'", EnhancedTextView.class);
    }
}
