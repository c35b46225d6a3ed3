/*
 * Binds a filter-and-list layout whose LinearLayout root has descendants including a scroll view,
 * a filter container, a title, a FilterView, a refresh layout and a list. bind looks up these six
 * required children in a fixed order. It either builds the binding or throws naming the first
 * absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.FilterView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class FilterListBinding {
    private final LinearLayout rootView;

    public final NestedScrollView scrollView;

    public final LinearLayoutCompat filterContainer;

    public final EnhancedTextView titleText;

    public final FilterView filterView;

    public final SwipeRefreshLayout refreshLayout;

    public final RVBase itemList;

    private FilterListBinding(
            LinearLayout rootView,
            NestedScrollView scrollView,
            LinearLayoutCompat filterContainer,
            EnhancedTextView titleText,
            FilterView filterView,
            SwipeRefreshLayout refreshLayout,
            RVBase itemList
    ) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.filterContainer = filterContainer;
        this.titleText = titleText;
        this.filterView = filterView;
        this.refreshLayout = refreshLayout;
        this.itemList = itemList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload: inflates with no parent, so the root stays detached.
     */
    public static FilterListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates unattached and attaches by hand. With attachToParent false, the caller must
     * add the root itself; attachToParent true needs a non-null parent.
     */
    public static FilterListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(2131624144, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FilterListBinding bind(View rootView) {
        int id;
        // The labeled block exits early on the first null lookup while id still holds that view's
        // id. The code after the block turns that id into a resource name for the message.
        missingId: {
            id = 2131428288;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131428289;
            LinearLayoutCompat filterContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (filterContainer == null) {
                break missingId;
            }

            id = 2131428290;
            EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131428291;
            // FilterView is cast the same way as the library types. A view with this id but a
            // different class throws ClassCastException rather than the missing-view exception.
            FilterView filterView = (FilterView) ViewBindings.findChildViewById(rootView, id);
            if (filterView == null) {
                break missingId;
            }

            id = 2131428292;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131428293;
            RVBase itemList = (RVBase) ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            // Constructed only after all six lookups succeed; the root must be a LinearLayout for
            // this cast.
            return new FilterListBinding((LinearLayout) rootView, scrollView, filterContainer,
                    titleText, filterView, refreshLayout, itemList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
