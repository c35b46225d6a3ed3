/*
 * Runs on the UI thread to put the loaded drawable into the photo view, then starts the zoom-in
 * from the listener's source rectangle.
 */
package com.bratalia.pocketdols.views;

import android.graphics.drawable.Drawable;

class ShowDrawableRunnable implements Runnable {
    final ImageLoadListener listener;
    final Drawable drawable;

    ShowDrawableRunnable(ImageLoadListener listener, Drawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        listener.view.binding.photoView.setImageDrawable(drawable);
        listener.view.animateFromRect(listener.rect);
    }
}
