/*
 * Fills the fragment's tab bar, pull-to-refresh layout, pager and write button by id from the
 * inflated view. Every lookup is required, so a missing id or a view of the wrong type throws
 * before the fragment's own setup runs.
 */
package com.bratalia.pocketdols.group.album;

import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bratalia.pocketdols.R;

public class FrmIdolAlbum_ViewBinding implements Unbinder {
    public FrmIdolAlbum_ViewBinding(FrmIdolAlbum target, View source) {
        target.frm_idol_album_tablayout = Utils.findRequiredViewAsType(source, R.id.frm_idol_album_tablayout, "field 'frm_idol_album_tablayout'", TabLayout.class);
        target.frm_idol_album_refresh = Utils.findRequiredViewAsType(source, R.id.frm_idol_album_refresh, "field 'frm_idol_album_refresh'", SwipeRefreshLayout.class);
        target.frm_idol_album_viewpager = Utils.findRequiredViewAsType(source, R.id.frm_idol_album_viewpager, "field 'frm_idol_album_viewpager'", ViewPager2.class);
        target.frm_idol_album_write_btn = Utils.findRequiredViewAsType(source, R.id.frm_idol_album_write_btn, "field 'frm_idol_album_write_btn'", ImageView.class);
    }

    /**
     * Releases nothing; the fragment's view fields keep their values.
     */
    @Override
    public void unbind() {
    }
}
