/*
 * Connects the rank-help dialog's pager and button fields to views found by ID, after the base
 * dialog binding has bound the shared views. unbind clears these two fields before the base class
 * unbinds its own.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase_ViewBinding;
import com.bratalia.pocketdols.R;

public class DlgSlideUpRankHelp_ViewBinding extends DlgSlideUpBase_ViewBinding {
    private DlgSlideUpRankHelp target;

    public DlgSlideUpRankHelp_ViewBinding(DlgSlideUpRankHelp target, View source) {
        super(target, source);
        this.target = target;
        target.dlg_rank_help_vp = Utils.findOptionalViewAsType(source, R.id.dlg_rank_help_vp, "field 'dlg_rank_help_vp'", ViewPager2.class);
        target.dlg_rank_help_btn = Utils.findOptionalViewAsType(source, R.id.dlg_rank_help_btn, "field 'dlg_rank_help_btn'", EnhancedTextView.class);
    }

    @Override
    public void unbind() {
        DlgSlideUpRankHelp target = this.target;
        // The null check makes a repeated unbind skip the clearing, yet super.unbind still runs
        // each time.
        if (target != null) {
            this.target = null;
            target.dlg_rank_help_vp = null;
            target.dlg_rank_help_btn = null;
        }
        super.unbind();
    }
}
