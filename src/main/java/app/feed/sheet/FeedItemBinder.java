package app.feed.sheet;

import app.support.AttachInfo;

import android.view.View;

/**
 * Binds one feed item, together with an attachment, into the given view.
 */
public interface FeedItemBinder {
    void bindItem(View v, FeedItem item, AttachInfo attach);
}
