/*
 * Copies the tab layout and the pager from a FrmIdolShop's inflated root into its two fields by
 * id. findRequiredViewAsType throws when either view is absent or of another type, so the layout
 * must hold both ids. unbind clears nothing.
 */
package com.bratalia.pocketdols.group.skinshop;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bratalia.pocketdols.R;

public class FrmIdolShop_ViewBinding  implements Unbinder {
    /**
     * Binds the views of the specified target.
     */
    public FrmIdolShop_ViewBinding(FrmIdolShop target, View source) {
        target.frm_idol_shop_tablayout = Utils.findRequiredViewAsType(source, R.id.frm_idol_shop_tablayout, "field 'frm_idol_shop_tablayout'", TabLayout.class);
        target.frm_idol_shop_viewpager = Utils.findRequiredViewAsType(source, R.id.frm_idol_shop_viewpager, "field 'frm_idol_shop_viewpager'", ViewPager2.class);

    }

    @Override
    public void unbind() {
    }
}
