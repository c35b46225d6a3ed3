/*
 * Binds the notice item layout: a title, a top banner image, a subtitle, a divider, body text,
 * bottom text, a list with its empty-state text, an inner content layout and a progress bar. bind
 * resolves the ten children one by one, recording each id in i before looking it up. It either
 * returns a complete binding or throws a NullPointerException naming the first id it could not
 * find. The inflate overloads add nothing beyond inflation and optional attachment.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

public final class NoticeItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RVBase recyclerView;

    @NonNull
    public final EnhancedTextView titleView;

    /**
     * Holds the view found under item_notice_top_banner, cast to ImageView; a different widget
     * type under that id fails the cast in bind.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final EnhancedTextView subtitleView;

    /**
     * A plain View, because bind reads item_notice_top_divider without a cast, so any widget type
     * is accepted there.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final EnhancedTextView descriptionView;

    @NonNull
    public final EnhancedTextView actionView;

    /**
     * Set from item_top_notice_content, a ConstraintLayout found beneath the root, and kept apart
     * from the private rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final EnhancedTextView emptyView;

    @NonNull
    public final ProgressBar progressBar;

    public static NoticeItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true, the new view is added with addView, so viewGroup must be non-null; with z
     * false, the caller has to attach getRoot() itself.
     */
    public static NoticeItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(com.bratalia.pocketdols.R.layout.notice_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static NoticeItemBinding bind(@NonNull View view) {
        // Lookup order is title, top banner, subtitle, divider, text content, bottom text,
        // recycler view, empty text, top content, progress. If only item_notice_progress is
        // missing, nine lookups succeed, i ends at item_notice_progress, and the exception names
        // it.
        int i;
        EnhancedTextView enhancedTextView = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_notice_title);
        if (enhancedTextView != null) {
            i = com.bratalia.pocketdols.R.id.item_notice_top_banner;
            // This ImageView is passed third to the constructor and ends up in imageView.
            ImageView constraintLayout = (ImageView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_notice_top_banner);
            if (constraintLayout != null) {
                i = com.bratalia.pocketdols.R.id.item_notice_top_subtitle;
                EnhancedTextView enhancedTextView2 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_notice_top_subtitle);
                if (enhancedTextView2 != null) {
                    i = com.bratalia.pocketdols.R.id.item_notice_top_divider;
                    View findChildViewById = ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_notice_top_divider);
                    if (findChildViewById != null) {
                        i = com.bratalia.pocketdols.R.id.item_notice_text_content;
                        EnhancedTextView enhancedTextView3 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_notice_text_content);
                        if (enhancedTextView3 != null) {
                            i = com.bratalia.pocketdols.R.id.item_notice_top_bottom_text;
                            EnhancedTextView enhancedTextView4 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_notice_top_bottom_text);
                            if (enhancedTextView4 != null) {
                                i = com.bratalia.pocketdols.R.id.item_notice_recycler_view;
                                RVBase rVBase = (RVBase) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_notice_recycler_view);
                                if (rVBase != null) {
                                    i = com.bratalia.pocketdols.R.id.notice_empty_list_content;
                                    EnhancedTextView enhancedTextView5 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.notice_empty_list_content);
                                    if (enhancedTextView5 != null) {
                                        i = com.bratalia.pocketdols.R.id.item_top_notice_content;
                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_top_notice_content);
                                        if (constraintLayout2 != null) {
                                            i = com.bratalia.pocketdols.R.id.item_notice_progress;
                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.item_notice_progress);
                                            if (progressBar != null) {
                                                // The root is cast to ConstraintLayout only after
                                                // all ten children were found, so a root of another
                                                // type throws ClassCastException here rather than
                                                // the missing-view exception.
                                                return new NoticeItemBinding((ConstraintLayout) view, enhancedTextView, constraintLayout, enhancedTextView2, findChildViewById, enhancedTextView3, enhancedTextView4, rVBase, enhancedTextView5, constraintLayout2, progressBar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Only the first lookup needs this branch; every later null leaves i set by the step
            // that failed.
            i = com.bratalia.pocketdols.R.id.item_notice_title;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Arguments arrive in lookup order and are copied one-to-one into the final fields. The first
     * ConstraintLayout parameter is the root and the later one becomes contentLayout; swapping
     * them would expose the inner layout through getRoot.
     */
    private NoticeItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull EnhancedTextView enhancedTextView, @NonNull ImageView constraintLayout2, @NonNull EnhancedTextView enhancedTextView2, @NonNull View view, @NonNull EnhancedTextView enhancedTextView3, @NonNull EnhancedTextView enhancedTextView4, @NonNull RVBase rVBase, @NonNull EnhancedTextView enhancedTextView5, @NonNull ConstraintLayout constraintLayout3, @NonNull ProgressBar progressBar) {
        this.rootView = constraintLayout;
        this.titleView = enhancedTextView;
        this.imageView = constraintLayout2;
        this.subtitleView = enhancedTextView2;
        this.dividerView = view;
        this.descriptionView = enhancedTextView3;
        this.actionView = enhancedTextView4;
        this.recyclerView = rVBase;
        this.emptyView = enhancedTextView5;
        this.contentLayout = constraintLayout3;
        this.progressBar = progressBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
