/*
 * Fills the four DlgQuizReportSelectList view fields that ButterKnife.bind sets in onCreateView.
 * Three of them use optional lookups that leave the field null when the id is missing, and only
 * the title line is required.
 */
package com.bratalia.pocketdols.event.quiz;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class DlgQuizReportSelectList_ViewBinding implements Unbinder {
    public DlgQuizReportSelectList_ViewBinding(DlgQuizReportSelectList list, View view) {
        list.dlg_list_title = Utils.findOptionalViewAsType(view, R.id.dlg_list_title, "field 'dlg_list_title'", EnhancedTextView.class);
        // With the dlg_tie_list layout from onCreateView, findRequiredView throws
        // IllegalStateException here if dlg_list_title_line is missing.
        list.dlg_list_title_line = Utils.findRequiredView(view, R.id.dlg_list_title_line, "field 'dlg_list_title_line'");
        list.dlg_list_rv = Utils.findOptionalViewAsType(view, R.id.dlg_list_rv, "field 'dlg_list_rv'", RVBase.class);
        list.dlg_list_cancle_btn = Utils.findOptionalViewAsType(view, R.id.dlg_list_cancle_btn, "field 'dlg_list_cancle_btn'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
