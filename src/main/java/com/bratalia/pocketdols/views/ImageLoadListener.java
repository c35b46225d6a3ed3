/*
 * Receives Glide's result for a zoom image and moves the work onto the view's UI thread with post.
 * A ready drawable is shown and zoomed out from the stored source rectangle, and a failure hides
 * the view.
 */
package com.bratalia.pocketdols.views;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<Drawable> {
    final ZoomImageView view;
    final Rect rect;

    ImageLoadListener(ZoomImageView view, Rect rect) {
        this.view = view;
        this.rect = rect;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        view.post(new ShowDrawableRunnable(this, resource));
        // Returning true tells Glide the resource was handled, so its target is not updated.
        return true;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        view.post(new HideRunnable(this));
        return false;
    }
}
