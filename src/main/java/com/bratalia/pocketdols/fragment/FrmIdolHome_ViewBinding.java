/*
 * Fills FrmIdolHome's scroll container and its two image views from the root inflated in
 * onCreateView. Its ButterKnife.bind(this, rootView) call leads here, and each view is checked for
 * the expected class.
 */
package com.bratalia.pocketdols.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class FrmIdolHome_ViewBinding implements Unbinder {
    /**
     * All three views are required; a missing id or a view of another class throws here.
     */
    public FrmIdolHome_ViewBinding(FrmIdolHome frmIdolHome, View view) {
        frmIdolHome.frm_idol_home_scroll = Utils.findRequiredViewAsType(view, R.id.frm_idol_home_scroll, "field 'frm_idol_home_scroll'", LinearLayout.class);
        frmIdolHome.frm_idol_home_img = Utils.findRequiredViewAsType(view, R.id.frm_idol_home_img, "field 'frm_idol_home_img'", ImageView.class);
        frmIdolHome.frm_idol_home_dimg = Utils.findRequiredViewAsType(view, R.id.frm_idol_home_dimg, "field 'frm_idol_home_dimg'", ImageView.class);
    }

    /**
     * Nothing is released here; the fragment's fields keep pointing at the views.
     */
    @Override
    public void unbind() {
    }
}
