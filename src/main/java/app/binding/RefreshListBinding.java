/*
 * Binds a refresh-list layout: a ConstraintLayout root whose descendants include a content
 * LinearLayout, a title, a SwipeRefreshLayout, a list and an included header. bind resolves those
 * five children by id and passes the header's view to ItemHeaderBinding.bind. It throws naming the
 * first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout contentLayout;

    public final EnhancedTextView titleText;

    public final SwipeRefreshLayout refreshLayout;

    public final RVBase itemList;

    /**
     * Binding for the included header, built from the child found under the same header id that
     * DualListBinding and ReplyItemBinding use.
     */
    public final ItemHeaderBinding includedBinding;

    private RefreshListBinding(
            ConstraintLayout rootView,
            LinearLayout contentLayout,
            EnhancedTextView titleText,
            SwipeRefreshLayout refreshLayout,
            RVBase itemList,
            ItemHeaderBinding includedBinding
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
        this.itemList = itemList;
        this.includedBinding = includedBinding;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root comes back detached.
     */
    public static RefreshListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflated unattached; attachment happens only through the addView below, which needs a
        // non-null parent.
        View root = inflater.inflate(2131623990, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshListBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so on break it still holds the id of the view that was
        // null and the message can name it.
        missingId: {
            id = 2131427497;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131427498;
            EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131427499;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131427512;
            RVBase itemList = (RVBase) ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            // The header is looked up last here, so a layout missing both the list and the header
            // reports the list's id.
            id = 2131427811;
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            ItemHeaderBinding includedBinding_ = ItemHeaderBinding.bind(includedBinding);

            // Built only once all five lookups succeed and the nested header bind has returned.
            return new RefreshListBinding((ConstraintLayout) rootView, contentLayout, titleText,
                    refreshLayout, itemList, includedBinding_);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
