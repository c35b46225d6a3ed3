/*
 * Holds typed references to a checkable row: a checkbox, an image and two text views under a
 * ConstraintLayout root. inflate creates the layout and passes the root to bind, which looks the
 * four children up in order and fails with an exception naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedCheckBox;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class CheckableItemBinding {

    private final ConstraintLayout rootView;

    public final EnhancedCheckBox checkbox;

    public final EnhancedImageView image;

    public final EnhancedTextView text1;

    public final EnhancedTextView text2;

    private CheckableItemBinding(ConstraintLayout rootView,
            EnhancedCheckBox checkbox, EnhancedImageView image,
            EnhancedTextView text1, EnhancedTextView text2) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.image = image;
        this.text1 = text1;
        this.text2 = text2;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CheckableItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CheckableItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the row's own root; adding it
        // to parent afterwards requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(2131624120, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Public so an already inflated view can be bound without inflating; that view must be a
     * ConstraintLayout containing all four ids, or bind throws.
     */
    public static CheckableItemBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        missingId: {
            id = 2131428065;
            EnhancedCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = 2131428097;
            EnhancedImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131428098;
            EnhancedTextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = 2131428099;
            EnhancedTextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            return new CheckableItemBinding((ConstraintLayout) rootView, checkbox, image, text1,
                    text2);
        }
        // Reached only through a break; getResourceName turns the failed id into its full resource
        // name for the message, and would itself throw if the id were unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
