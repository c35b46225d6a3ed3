/*
 * Connects a FeedListHolder's five view fields to the views with matching ids under a given root,
 * and later drops those references. The constructor fills every field at once. unbind clears them
 * all, so the holder stops reaching the views once its bindings are released.
 */
package com.bratalia.pocketdols.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class FeedListHolder_ViewBinding implements Unbinder {
    private FeedListHolder target;

    /**
     * Each lookup is required: if the root has no view with that id, or the view is not of the
     * stated class, the lookup throws and binding stops at that field.
     */
    public FeedListHolder_ViewBinding(FeedListHolder feedListHolder, View view) {
        this.target = feedListHolder;
        feedListHolder.feed_list_holder_refresh = Utils.findRequiredViewAsType(view, R.id.feed_list_holder_refresh, "field 'feed_list_holder_refresh'", SwipeRefreshLayout.class);
        feedListHolder.feed_list_holder_rv = Utils.findRequiredViewAsType(view, R.id.feed_list_holder_rv, "field 'feed_list_holder_rv'", RVBase.class);
        feedListHolder.feed_list_holder_empty = Utils.findRequiredViewAsType(view, R.id.feed_list_holder_empty, "field 'feed_list_holder_empty'", LinearLayout.class);
        feedListHolder.feed_list_holder_empty_tv = Utils.findRequiredViewAsType(view, R.id.feed_list_holder_empty_tv, "field 'feed_list_holder_empty_tv'", EnhancedTextView.class);
        feedListHolder.feed_list_holder_empty_img = Utils.findRequiredViewAsType(view, R.id.feed_list_holder_empty_img, "field 'feed_list_holder_empty_img'", ImageView.class);
    }

    @Override
    public void unbind() {
        FeedListHolder target = this.target;
        // The saved target also works as a once-only guard: a second unbind finds it null and
        // throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding itself no longer holds the holder.
        this.target = null;

        target.feed_list_holder_refresh = null;
        target.feed_list_holder_rv = null;
        target.feed_list_holder_empty = null;
        target.feed_list_holder_empty_tv = null;
        target.feed_list_holder_empty_img = null;
    }
}
