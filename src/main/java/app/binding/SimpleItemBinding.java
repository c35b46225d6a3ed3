/*
 * Holds typed references to the two views of the item_simple layout, an icon and a label, under a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks up the
 * icon and then the label, and if either is absent it throws an exception naming the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class SimpleItemBinding {
    public final AppCompatImageView iconImage;
    public final EnhancedTextView labelText;
    /**
     * Kept private and returned by getRoot(); bind casts the passed view to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    private SimpleItemBinding(ConstraintLayout rootView, AppCompatImageView iconImage, EnhancedTextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SimpleItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SimpleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not parent, goes to bind; attaching is
        // done afterwards when asked.
        View root = inflater.inflate(R.layout.item_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The icon lookup comes first, so when both views are missing the message names
     * R.id.item_icon.
     */
    public static SimpleItemBinding bind(View rootView) {
        // id of the view currently looked up, reported if it is missing
        int i = R.id.item_icon;
        AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.item_icon);
        if (iconImage != null) {
            i = R.id.item_label;
            EnhancedTextView labelText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, R.id.item_label);
            if (labelText != null) {
                return new SimpleItemBinding((ConstraintLayout) rootView, iconImage, labelText);
            }
        }
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
