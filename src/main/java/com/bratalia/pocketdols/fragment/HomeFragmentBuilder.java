package com.bratalia.pocketdols.fragment;

import android.os.Bundle;

/**
 * Builds FrmIdolHome with its argument (the fragment-arguments builder ActGroup uses): setGroupJson is kept under
 * "jsonString", the name the fragment reads it by.
 */
public final class HomeFragmentBuilder {
    private final Bundle args = new Bundle();

    public HomeFragmentBuilder setGroupJson(String value) {
        args.putString("jsonString", value);
        return this;
    }

    public FrmIdolHome build() {
        FrmIdolHome fragment = new FrmIdolHome();
        fragment.setArguments(args);
        return fragment;
    }
}
