/*
 * Looks up the image, remove and play-button ImageViews of one GridImageView slot by id and stores
 * them in that slot's ItemHolder. A missing id or a view of another class makes the lookup throw,
 * and unbind releases nothing.
 */
package com.bratalia.pocketdols.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class GridImageView$ItemHolder_ViewBinding implements Unbinder {
    public GridImageView$ItemHolder_ViewBinding(GridImageView.ItemHolder itemHolder, View view) {
        itemHolder.v_grid_image_img = Utils.findRequiredViewAsType(view, R.id.v_grid_image_img, "field 'v_grid_image_img'", ImageView.class);
        itemHolder.v_grid_image_remove = Utils.findRequiredViewAsType(view, R.id.v_grid_image_remove, "field 'v_grid_image_remove'", ImageView.class);
        itemHolder.v_grid_image_video_play = Utils.findRequiredViewAsType(view, R.id.v_grid_image_video_play, "field 'v_grid_image_video_play'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
