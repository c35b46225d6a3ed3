package com.bratalia.pocket.lib.utils;

import android.graphics.Color;

import com.google.android.material.tabs.TabLayout;

/**
 * The pager tabs' look of the group home's album and shop tabs: grey
 * labels, the selected one dark, over a dark indicator.
 */
public final class TabLayoutUtils {

    private TabLayoutUtils() {
    }

    public static void applyStyle(TabLayout tabLayout) {
        tabLayout.setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#111111"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#111111"));
    }
}
