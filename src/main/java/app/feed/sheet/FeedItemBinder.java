/*
 * Callback contract for filling a view from a feed item together with an attachment.
 */
package app.feed.sheet;

import app.support.Attachment;

import android.view.View;

public interface FeedItemBinder {
    void bindItem(View v, FeedItem item, Attachment attach);
}
