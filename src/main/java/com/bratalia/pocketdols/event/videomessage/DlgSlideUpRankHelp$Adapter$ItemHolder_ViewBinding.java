/*
 * Connects one rank-help page holder to its views. The constructor finds the image and the close
 * button by ID inside the item view and assigns them to the holder, and unbind later clears them.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class DlgSlideUpRankHelp$Adapter$ItemHolder_ViewBinding implements Unbinder {
    private DlgSlideUpRankHelp.Adapter.ItemHolder target;

    public DlgSlideUpRankHelp$Adapter$ItemHolder_ViewBinding(DlgSlideUpRankHelp.Adapter.ItemHolder target, View source) {
        this.target = target;
        // The optional finder is used, so a missing ID leaves the field null instead of failing.
        target.dlg_slide_rank_help_img = Utils.findOptionalViewAsType(source, R.id.dlg_slide_rank_help_img, "field 'dlg_slide_rank_help_img'", ImageView.class);
        target.dlg_slide_rank_help_btn = Utils.findOptionalViewAsType(source, R.id.dlg_slide_rank_help_btn, "field 'dlg_slide_rank_help_btn'", EnhancedTextView.class);
    }

    @Override
    public void unbind() {
        DlgSlideUpRankHelp.Adapter.ItemHolder holder = target;
        // A second unbind call finds the target already cleared and returns without touching
        // anything.
        if (holder == null) {
            return;
        }
        target = null;
        holder.dlg_slide_rank_help_img = null;
        holder.dlg_slide_rank_help_btn = null;
    }
}
