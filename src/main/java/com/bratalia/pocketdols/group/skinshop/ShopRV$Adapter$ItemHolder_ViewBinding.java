/*
 * Fills the image and the four text fields of a ShopRV.Adapter.ItemHolder from its item view by
 * id; ButterKnife.bind in the holder's constructor reaches this class by its name. Every view is
 * required, so both item layouts that ShopRV inflates, the emoticon row and the skin row, must
 * contain all five ids or binding throws. unbind leaves the fields as they are.
 */
package com.bratalia.pocketdols.group.skinshop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ShopRV$Adapter$ItemHolder_ViewBinding implements Unbinder {
    /**
     * Binds the views of the specified target.
     */
    public ShopRV$Adapter$ItemHolder_ViewBinding(ShopRV.Adapter.ItemHolder target, View source) {
        target.product_img = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'product_img'", ImageView.class);
        target.product_name_tv = Utils.findRequiredViewAsType(source, R.id.product_name_tv, "field 'product_name_tv'", EnhancedTextView.class);
        target.product_desc_tv = Utils.findRequiredViewAsType(source, R.id.product_desc_tv, "field 'product_desc_tv'", EnhancedTextView.class);
        target.product_info_tv = Utils.findRequiredViewAsType(source, R.id.product_info_tv, "field 'product_info_tv'", EnhancedTextView.class);
        target.product_have_tv = Utils.findRequiredViewAsType(source, R.id.product_have_tv, "field 'product_have_tv'", EnhancedTextView.class);

    }

    @Override
    public void unbind() {
    }
}
