/*
 * Binds a layout holding a text view, a list and a nested header under a ConstraintLayout root;
 * inflate creates it and bind resolves the three children in order, wrapping the header with
 * ItemHeaderBinding, and throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class ItemTextBinding {

    private final ConstraintLayout rootView;

    public final EnhancedTextView text;

    public final RVBase list;

    public final ItemHeaderBinding header;

    private ItemTextBinding(ConstraintLayout rootView, EnhancedTextView text,
            RVBase list, ItemHeaderBinding header) {
        this.rootView = rootView;
        this.text = text;
        this.list = list;
        this.header = header;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false so the returned view is the layout root that bind casts; attaching by
        // hand needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131623978, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTextBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        missingId: {
            id = 2131427453;
            EnhancedTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = 2131427454;
            RVBase list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The header is checked last here, so a missing text or list is reported before any
            // header problem, and ItemHeaderBinding.bind runs only once both exist.
            id = 2131427811;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            ItemHeaderBinding binding_header = ItemHeaderBinding.bind(header);

            // Requires rootView to be a ConstraintLayout.
            return new ItemTextBinding((ConstraintLayout) rootView, text, list, binding_header);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
