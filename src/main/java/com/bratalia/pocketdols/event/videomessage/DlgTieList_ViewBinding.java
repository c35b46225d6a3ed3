/*
 * Binds DlgTieList's four views by id. The title line uses findRequiredView, which throws when the
 * id is absent, while the others leave null. unbind clears nothing.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class DlgTieList_ViewBinding implements Unbinder
{
    public DlgTieList_ViewBinding(DlgTieList creator, View sources)
    {
        creator.dlg_list_title = Utils.findOptionalViewAsType(sources, R.id.dlg_list_title, "field 'dlg_list_title'", EnhancedTextView.class);
        // onCreateView may hide this line without a null check, and the required lookup fails at
        // binding time instead.
        creator.dlg_list_title_line = Utils.findRequiredView(sources, R.id.dlg_list_title_line, "field 'dlg_list_title_line'");
        creator.dlg_list_rv = Utils.findOptionalViewAsType(sources, R.id.dlg_list_rv, "field 'dlg_list_rv'", RVBase.class);
        creator.dlg_list_cancle_btn = Utils.findOptionalViewAsType(sources, R.id.dlg_list_cancle_btn, "field 'dlg_list_cancle_btn'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
