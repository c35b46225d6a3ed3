/*
 * Binds the player feed screen under a ConstraintLayout root: a ContentPlayerView, a nested
 * ItemHeaderBinding for form_controls, a SwipeRefreshLayout, a ReplyView, an RVBase comment list
 * and a FrameLayout overlay. bind looks up the six children in that order and stops at the first
 * one missing, throwing a NullPointerException that names its id. inflate only adds optional
 * attachment to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.contents.ContentPlayerView;
import com.bratalia.pocketdols.feed.ReplyView;

import common.lib.base.RVBase;

public final class PlayerFeedBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RVBase commentList;

    @NonNull
    public final FrameLayout overlayContainer;

    @NonNull
    public final ContentPlayerView playerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final ReplyView replyView;

    /**
     * Built from the form_controls view through ItemHeaderBinding.bind, so its own child views are
     * resolved while this binding is being created.
     */
    @NonNull
    public final ItemHeaderBinding controlsBinding;

    public static PlayerFeedBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when z is false; with z true, this method calls addView on it
     * itself.
     */
    public static PlayerFeedBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(com.bratalia.pocketdols.R.layout.player_feed, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PlayerFeedBinding bind(@NonNull View view) {
        // i holds the id of the lookup in progress, so a failure at player_reply leaves i equal to
        // R.id.player_reply, and the message names that view.
        int i;
        ContentPlayerView contentPlayerView = (ContentPlayerView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.playerView);
        if (contentPlayerView != null) {
            i = com.bratalia.pocketdols.R.id.form_controls;
            View findChildViewById = ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.form_controls);
            if (findChildViewById != null) {
                // The nested binding is created right after form_controls is found, before
                // refreshLayout and the remaining lookups, so if ItemHeaderBinding.bind throws,
                // later missing views are not reported.
                ItemHeaderBinding bind = ItemHeaderBinding.bind(findChildViewById);
                i = com.bratalia.pocketdols.R.id.refreshLayout;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.refreshLayout);
                if (swipeRefreshLayout != null) {
                    i = com.bratalia.pocketdols.R.id.player_reply;
                    ReplyView replyView = (ReplyView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.player_reply);
                    if (replyView != null) {
                        i = com.bratalia.pocketdols.R.id.player_comment_list;
                        RVBase rVBase = (RVBase) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.player_comment_list);
                        if (rVBase != null) {
                            i = com.bratalia.pocketdols.R.id.overlay_container;
                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.overlay_container);
                            if (frameLayout != null) {
                                // The root is cast to ConstraintLayout only after every child
                                // lookup has succeeded.
                                return new PlayerFeedBinding((ConstraintLayout) view, contentPlayerView, bind, swipeRefreshLayout, replyView, rVBase, frameLayout);
                            }
                        }
                    }
                }
            }
        } else {
            // Only the first lookup sets i in its else branch; all later failures fall through
            // with i already set.
            i = com.bratalia.pocketdols.R.id.playerView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Parameters follow bind's lookup order; rVBase becomes commentList and frameLayout becomes
     * overlayContainer.
     */
    private PlayerFeedBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ContentPlayerView contentPlayerView, @NonNull ItemHeaderBinding itemHeaderBinding, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ReplyView replyView, @NonNull RVBase rVBase, @NonNull FrameLayout frameLayout) {
        this.rootView = constraintLayout;
        this.playerView = contentPlayerView;
        this.controlsBinding = itemHeaderBinding;
        this.refreshLayout = swipeRefreshLayout;
        this.replyView = replyView;
        this.commentList = rVBase;
        this.overlayContainer = frameLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
