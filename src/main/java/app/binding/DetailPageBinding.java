/*
 * Binds the detail page layout: two RVBase lists, EnhancedTextView labels for title, author, date,
 * description and counts, a cover image, a WebView and a nested ItemHeaderBinding for the
 * form_controls block. inflate only builds the view tree. bind performs twelve id lookups in
 * sequence, each guarded by a null check, and only when every one succeeds does it build the
 * nested header binding and call the private constructor. The first missing id stops the chain
 * with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

public final class DetailPageBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from detail_list_view, the third lookup in bind; headerListView comes from
     * detail_header_list_view, the first.
     */
    @NonNull
    public final RVBase commentListView;

    @NonNull
    public final EnhancedTextView authorView;

    @NonNull
    public final EnhancedTextView dateView;

    @NonNull
    public final EnhancedImageView coverImageView;

    @NonNull
    public final EnhancedTextView likeCountView;

    @NonNull
    public final EnhancedTextView shareCountView;

    @NonNull
    public final EnhancedTextView viewCountView;

    @NonNull
    public final EnhancedTextView descriptionView;

    @NonNull
    public final RVBase headerListView;

    @NonNull
    public final WebView webView;

    /**
     * Wraps the view found under form_controls; it is bound through ItemHeaderBinding.bind rather
     * than kept as a raw View.
     */
    @NonNull
    public final ItemHeaderBinding controlsBinding;

    @NonNull
    public final EnhancedTextView titleView;

    public static DetailPageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attachment is done by hand after inflation, so z true with a null viewGroup is not allowed.
     */
    public static DetailPageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(com.bratalia.pocketdols.R.layout.detail_page, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DetailPageBinding bind(@NonNull View view) {
        // i tracks the id about to be looked up. If detail_header_list_view through
        // detail_cover_img are all found but detail_like_count is missing, i was last set to
        // detail_like_count, and the thrown message carries that resource name.
        int i;
        RVBase rVBase = (RVBase) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_header_list_view);
        if (rVBase != null) {
            i = com.bratalia.pocketdols.R.id.detail_title;
            EnhancedTextView enhancedTextView = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_title);
            if (enhancedTextView != null) {
                i = com.bratalia.pocketdols.R.id.detail_list_view;
                RVBase rVBase2 = (RVBase) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_list_view);
                if (rVBase2 != null) {
                    i = com.bratalia.pocketdols.R.id.detail_author;
                    EnhancedTextView enhancedTextView2 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_author);
                    if (enhancedTextView2 != null) {
                        i = com.bratalia.pocketdols.R.id.detail_date;
                        EnhancedTextView enhancedTextView3 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_date);
                        if (enhancedTextView3 != null) {
                            i = com.bratalia.pocketdols.R.id.detail_cover_img;
                            EnhancedImageView findChildViewById = (EnhancedImageView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_cover_img);
                            if (findChildViewById != null) {
                                i = com.bratalia.pocketdols.R.id.detail_like_count;
                                EnhancedTextView enhancedTextView4 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_like_count);
                                if (enhancedTextView4 != null) {
                                    i = com.bratalia.pocketdols.R.id.detail_share_count;
                                    EnhancedTextView enhancedTextView5 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_share_count);
                                    if (enhancedTextView5 != null) {
                                        i = com.bratalia.pocketdols.R.id.detail_view_count;
                                        EnhancedTextView enhancedTextView6 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_view_count);
                                        if (enhancedTextView6 != null) {
                                            i = com.bratalia.pocketdols.R.id.detail_description;
                                            EnhancedTextView enhancedTextView7 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_description);
                                            if (enhancedTextView7 != null) {
                                                i = com.bratalia.pocketdols.R.id.detail_web_view;
                                                WebView webView = (WebView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.detail_web_view);
                                                if (webView != null) {
                                                    i = com.bratalia.pocketdols.R.id.form_controls;
                                                    View findChildViewById2 = ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.form_controls);
                                                    if (findChildViewById2 != null) {
                                                        // ItemHeaderBinding.bind runs only here, after all
                                                        // eleven other lookups passed, so anything it throws
                                                        // surfaces last; the root is also cast to
                                                        // ConstraintLayout at this point, so a root of
                                                        // another type fails only after every child was
                                                        // found.
                                                        return new DetailPageBinding((ConstraintLayout) view, rVBase, enhancedTextView, rVBase2, enhancedTextView2, enhancedTextView3, findChildViewById, enhancedTextView4, enhancedTextView5, enhancedTextView6, enhancedTextView7, webView, ItemHeaderBinding.bind(findChildViewById2));
                                                    }
                                                }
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
            // Only the first lookup needs this else branch; every later failure leaves i already
            // pointing at the id that was just tried.
            i = com.bratalia.pocketdols.R.id.detail_header_list_view;
        }
        // Reached whenever any lookup returned null; the message is built from the resource name
        // of i rather than its numeric value, which keeps the failing id readable.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Parameter order follows the lookup order in bind, not the field declaration order, so the
     * second RVBase becomes commentListView and the last argument becomes controlsBinding; any
     * change to the arguments in bind must keep this mapping.
     */
    private DetailPageBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RVBase rVBase, @NonNull EnhancedTextView enhancedTextView, @NonNull RVBase rVBase2, @NonNull EnhancedTextView enhancedTextView2, @NonNull EnhancedTextView enhancedTextView3, @NonNull EnhancedImageView enhancedImageView, @NonNull EnhancedTextView enhancedTextView4, @NonNull EnhancedTextView enhancedTextView5, @NonNull EnhancedTextView enhancedTextView6, @NonNull EnhancedTextView enhancedTextView7, @NonNull WebView webView, @NonNull ItemHeaderBinding itemHeaderBinding) {
        this.rootView = constraintLayout;
        this.headerListView = rVBase;
        this.titleView = enhancedTextView;
        this.commentListView = rVBase2;
        this.authorView = enhancedTextView2;
        this.dateView = enhancedTextView3;
        this.coverImageView = enhancedImageView;
        this.likeCountView = enhancedTextView4;
        this.shareCountView = enhancedTextView5;
        this.viewCountView = enhancedTextView6;
        this.descriptionView = enhancedTextView7;
        this.webView = webView;
        this.controlsBinding = itemHeaderBinding;
    }

    /**
     * Returns the very root view that bind received; every public field holds a view found beneath
     * it.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
