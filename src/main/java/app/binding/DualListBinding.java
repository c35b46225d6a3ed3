/*
 * Binds a layout holding an included header and two lists. The header's root is found by id and
 * handed to ItemHeaderBinding.bind, then both lists are looked up; any missing one makes bind
 * throw with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class DualListBinding {
    private final ConstraintLayout rootView;

    public final ItemHeaderBinding headerBinding;

    public final RVBase firstList;

    public final RVBase secondList;

    private DualListBinding(
            ConstraintLayout rootView,
            ItemHeaderBinding headerBinding,
            RVBase firstList,
            RVBase secondList
    ) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root is left detached and gets no parent layout params.
     */
    public static DualListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DualListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131624042, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DualListBinding bind(View rootView) {
        int id;
        missingId: {
            id = 2131427811;
            // The included header is fetched as a plain View. The id 2131427811 is the same one
            // RefreshListBinding and ReplyItemBinding use for their header.
            View headerBinding = ViewBindings.findChildViewById(rootView, id);
            if (headerBinding == null) {
                break missingId;
            }
            // The nested bind runs before either list is looked up, so the header's own children
            // are resolved first.
            ItemHeaderBinding headerBinding_ = ItemHeaderBinding.bind(headerBinding);

            id = 2131428883;
            RVBase firstList = (RVBase) ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = 2131428889;
            RVBase secondList = (RVBase) ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new DualListBinding((ConstraintLayout) rootView, headerBinding_, firstList,
                    secondList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
