package com.bratalia.pocketdols.group.skinshop;

import android.os.Bundle;

/**
 * Builds FrmIdolShop with its argument (the fragment-arguments builder ActGroup uses): setType is kept under
 * "type", the name the fragment reads it by.
 */
public final class ShopFragmentBuilder {
    private final Bundle args = new Bundle();

    public ShopFragmentBuilder setType(int value) {
        args.putInt("type", value);
        return this;
    }

    public FrmIdolShop build() {
        FrmIdolShop fragment = new FrmIdolShop();
        fragment.setArguments(args);
        return fragment;
    }
}
