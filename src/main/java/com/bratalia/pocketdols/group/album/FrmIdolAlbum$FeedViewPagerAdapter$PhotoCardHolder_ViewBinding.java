/*
 * Looks up the photo-card page's pull-to-refresh layout, card grid and empty-state layout by id
 * inside the page view and assigns them to the holder's fields. Each lookup is required, so a
 * missing id or a view of another type makes the constructor throw.
 */
package com.bratalia.pocketdols.group.album;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class FrmIdolAlbum$FeedViewPagerAdapter$PhotoCardHolder_ViewBinding implements Unbinder {
    public FrmIdolAlbum$FeedViewPagerAdapter$PhotoCardHolder_ViewBinding(FrmIdolAlbum.FeedViewPagerAdapter.PhotoCardHolder target, View source) {
        target.photo_card_refresh = Utils.findRequiredViewAsType(source, R.id.photo_card_refresh, "field 'photo_card_refresh'", SwipeRefreshLayout.class);
        target.photo_card_rv = Utils.findRequiredViewAsType(source, R.id.photo_card_rv, "field 'photo_card_rv'", PhotoCardRV.class);
        target.photo_card_empty = Utils.findRequiredViewAsType(source, R.id.photo_card_empty, "field 'photo_card_empty'", LinearLayout.class);
    }

    /**
     * Releases nothing; the holder's view fields stay set.
     */
    @Override
    public void unbind() {
    }
}
