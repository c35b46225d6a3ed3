/*
 * Looks up the rank slide-up dialog's views under the given root by id and stores them on the
 * dialog, after the base binding has filled the shared slide-up fields. Butter Knife's
 * findOptionalViewAsType leaves a field null when the id is absent and throws when the view has a
 * different type.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase_ViewBinding;
import com.bratalia.pocketdols.R;

public class DlgSlideUpVMRank_ViewBinding extends DlgSlideUpBase_ViewBinding
{
    public DlgSlideUpVMRank_ViewBinding(DlgSlideUpVMRank creator, View sources)
    {
        // The base binding runs first, so the shared slide-up fields are set before the
        // rank-specific ones.
        super(creator, sources);
        creator.dlg_slideup_vm_rank_group_icon = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_rank_group_icon, "field 'dlg_slideup_vm_rank_group_icon'", ImageView.class);
        creator.dlg_slideup_vm_rank_group_name = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_rank_group_name, "field 'dlg_slideup_vm_rank_group_name'", EnhancedTextView.class);
        creator.dlg_slideup_vm_rank_update_date = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_rank_update_date, "field 'dlg_slideup_vm_rank_update_date'", EnhancedTextView.class);
        creator.dlg_slideup_vm_rank_tablayout = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_rank_tablayout, "field 'dlg_slideup_vm_rank_tablayout'", TabLayout.class);
        // The three cards use a plain findViewById, so they skip the named type check that the
        // other lookups get, and they are null when the id is missing.
        creator.dlg_slideup_vm_rank_card_01 = sources.findViewById(R.id.dlg_slideup_vm_rank_card_01);
        creator.dlg_slideup_vm_rank_card_02 = sources.findViewById(R.id.dlg_slideup_vm_rank_card_02);
        creator.dlg_slideup_vm_rank_card_03 = sources.findViewById(R.id.dlg_slideup_vm_rank_card_03);
        creator.dlg_slideup_vm_rank_type_btn = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_rank_type_btn, "field 'dlg_slideup_vm_rank_type_btn'", EnhancedTextView.class);
        creator.dlg_slideup_vm_rank_request_btn = Utils.findOptionalViewAsType(sources, R.id.dlg_slideup_vm_rank_request_btn, "field 'dlg_slideup_vm_rank_request_btn'", EnhancedTextView.class);
    }
}
