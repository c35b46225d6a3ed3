/*
 * Hides the zoom view, which also restores its source view; ImageLoadListener posts it after a
 * failed image load.
 */
package com.bratalia.pocketdols.views;

import android.view.View;

class HideRunnable implements Runnable {
    final ImageLoadListener listener;

    HideRunnable(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.setVisibility(View.GONE);
    }
}
