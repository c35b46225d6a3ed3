/*
 * Binds the four views of one tie-list row onto the holder's fields by id; an absent id leaves
 * null and a wrong type throws. ItemHolder.bind writes into all four without null checks, so the
 * row layout must hold each of them.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class DlgTieList$ListAdapter$ItemHolder_ViewBinding implements Unbinder
{
    public DlgTieList$ListAdapter$ItemHolder_ViewBinding(DlgTieList.ListAdapter.ItemHolder holder, View sources)
    {
        holder.dlg_tie_list_item_rank_no = Utils.findOptionalViewAsType(sources, R.id.dlg_tie_list_item_rank_no, "field 'dlg_tie_list_item_rank_no'", EnhancedTextView.class);
        holder.dlg_tie_list_item_img = Utils.findOptionalViewAsType(sources, R.id.dlg_tie_list_item_img, "field 'dlg_tie_list_item_img'", ImageView.class);
        holder.dlg_tie_list_item_group_name = Utils.findOptionalViewAsType(sources, R.id.dlg_tie_list_item_group_name, "field 'dlg_tie_list_item_group_name'", EnhancedTextView.class);
        holder.dlg_tie_list_item_rank_point = Utils.findOptionalViewAsType(sources, R.id.dlg_tie_list_item_rank_point, "field 'dlg_tie_list_item_rank_point'", EnhancedTextView.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
