/*
 * Fills FrmIdolFeed's three bound views by id from its inflated root; a missing id or wrong view
 * type makes findRequiredViewAsType throw.
 */
package com.bratalia.pocketdols.group.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bratalia.pocketdols.R;

public class FrmIdolFeed_ViewBinding implements Unbinder {
    public FrmIdolFeed_ViewBinding(FrmIdolFeed frmIdolFeed, View view) {
        frmIdolFeed.frm_idol_feed_tablayout = Utils.findRequiredViewAsType(view, R.id.frm_idol_feed_tablayout, "field 'frm_idol_feed_tablayout'", TabLayout.class);
        frmIdolFeed.frm_idol_feed_viewpager = Utils.findRequiredViewAsType(view, R.id.frm_idol_feed_viewpager, "field 'frm_idol_feed_viewpager'", ViewPager2.class);
        frmIdolFeed.frm_idol_feed_write_btn = Utils.findRequiredViewAsType(view, R.id.frm_idol_feed_write_btn, "field 'frm_idol_feed_write_btn'", ImageView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
