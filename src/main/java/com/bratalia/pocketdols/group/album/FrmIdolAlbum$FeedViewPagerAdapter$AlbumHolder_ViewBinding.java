/*
 * Looks up the album page's pull-to-refresh layout, album grid and empty-state layout by id inside
 * the page view and assigns them to the holder's fields. Each lookup is required, so a missing id
 * or a view of another type makes the constructor throw.
 */
package com.bratalia.pocketdols.group.album;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class FrmIdolAlbum$FeedViewPagerAdapter$AlbumHolder_ViewBinding implements Unbinder {
    public FrmIdolAlbum$FeedViewPagerAdapter$AlbumHolder_ViewBinding(FrmIdolAlbum.FeedViewPagerAdapter.AlbumHolder target, View source) {
        target.photo_album_refresh = Utils.findRequiredViewAsType(source, R.id.photo_album_refresh, "field 'photo_album_refresh'", SwipeRefreshLayout.class);
        target.photo_album_rv = Utils.findRequiredViewAsType(source, R.id.photo_album_rv, "field 'photo_album_rv'", AlbumRV.class);
        target.photo_album_empty = Utils.findRequiredViewAsType(source, R.id.photo_album_empty, "field 'photo_album_empty'", LinearLayout.class);
    }

    /**
     * Releases nothing; the holder's view fields stay set.
     */
    @Override
    public void unbind() {
    }
}
