/*
 * Fills GridImageView's container and its four slot views from the inflated root by id, and clears
 * those fields on unbind. The container must be a ConstraintLayout; the slots may be any View,
 * since only their id is checked.
 */
package com.bratalia.pocketdols.feed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class GridImageView_ViewBinding implements Unbinder {
    private GridImageView target;

    public GridImageView_ViewBinding(GridImageView gridImageView, View view) {
        this.target = gridImageView;
        gridImageView.v_grid_image = Utils.findRequiredViewAsType(view, R.id.v_grid_image, "field 'v_grid_image'", ConstraintLayout.class);
        gridImageView.v_grid_image_1 = Utils.findRequiredView(view, R.id.v_grid_image_1, "field 'v_grid_image_1'");
        gridImageView.v_grid_image_2 = Utils.findRequiredView(view, R.id.v_grid_image_2, "field 'v_grid_image_2'");
        gridImageView.v_grid_image_3 = Utils.findRequiredView(view, R.id.v_grid_image_3, "field 'v_grid_image_3'");
        gridImageView.v_grid_image_4 = Utils.findRequiredView(view, R.id.v_grid_image_4, "field 'v_grid_image_4'");
    }

    @Override
    public void unbind() {
        // Clears the same five fields the constructor set.
        target.v_grid_image = null;
        target.v_grid_image_1 = null;
        target.v_grid_image_2 = null;
        target.v_grid_image_3 = null;
        target.v_grid_image_4 = null;
    }
}
