/*
 * Binds the scroll_form layout: a nested ItemHeaderBinding for form_controls, a NestedScrollView,
 * title and footer EnhancedTextViews, and an RVBase list. bind starts with form_controls and
 * builds the nested binding at once. It then resolves the scroll view, title, list and footer,
 * throwing a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

public final class ScrollFormBinding2 {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ItemHeaderBinding controlsBinding;

    @NonNull
    public final RVBase listView;

    /**
     * Found under form_scroll_view; the title, list and footer are looked up separately from the
     * root, not from inside this scroll view.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final EnhancedTextView titleView;

    @NonNull
    public final EnhancedTextView footerView;

    public static ScrollFormBinding2 inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true, the caller must pass a non-null viewGroup, since attachment is done here
     * with addView.
     */
    public static ScrollFormBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(com.bratalia.pocketdols.R.layout.scroll_form, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ScrollFormBinding2 bind(@NonNull View view) {
        int i;
        // form_controls is checked first, so a layout missing it fails before any other id is
        // considered; the else branch then sets i to form_controls for the message.
        View findChildViewById = ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.form_controls);
        if (findChildViewById != null) {
            // Created immediately, before the remaining lookups, so anything
            // ItemHeaderBinding.bind throws takes precedence over a later missing view.
            ItemHeaderBinding bind = ItemHeaderBinding.bind(findChildViewById);
            i = com.bratalia.pocketdols.R.id.form_scroll_view;
            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.form_scroll_view);
            if (nestedScrollView != null) {
                i = com.bratalia.pocketdols.R.id.form_scroll_title;
                EnhancedTextView enhancedTextView = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.form_scroll_title);
                if (enhancedTextView != null) {
                    i = com.bratalia.pocketdols.R.id.form_scroll_list;
                    // With the controls, scroll view and title present but form_scroll_list
                    // absent, i was just set to form_scroll_list, and that name is reported.
                    RVBase rVBase = (RVBase) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.form_scroll_list);
                    if (rVBase != null) {
                        i = com.bratalia.pocketdols.R.id.form_scroll_footer;
                        EnhancedTextView enhancedTextView2 = (EnhancedTextView) ViewBindings.findChildViewById(view, com.bratalia.pocketdols.R.id.form_scroll_footer);
                        if (enhancedTextView2 != null) {
                            return new ScrollFormBinding2((ConstraintLayout) view, bind, nestedScrollView, enhancedTextView, rVBase, enhancedTextView2);
                        }
                    }
                }
            }
        } else {
            i = com.bratalia.pocketdols.R.id.form_controls;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The constructor takes its arguments in lookup order; rVBase is stored as listView and the
     * second EnhancedTextView as footerView.
     */
    private ScrollFormBinding2(@NonNull ConstraintLayout constraintLayout, @NonNull ItemHeaderBinding itemHeaderBinding, @NonNull NestedScrollView nestedScrollView, @NonNull EnhancedTextView enhancedTextView, @NonNull RVBase rVBase, @NonNull EnhancedTextView enhancedTextView2) {
        this.rootView = constraintLayout;
        this.controlsBinding = itemHeaderBinding;
        this.scrollView = nestedScrollView;
        this.titleView = enhancedTextView;
        this.listView = rVBase;
        this.footerView = enhancedTextView2;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
