/*
 * Binds a ConstraintLayout holding three text labels: inflate creates the layout and passes its
 * root to bind, which looks up the labels in order and either returns all three with the root or
 * throws naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ThreeLabelBinding {

    private final ConstraintLayout rootView;

    public final EnhancedTextView label1;

    public final EnhancedTextView label2;

    public final EnhancedTextView label3;

    private ThreeLabelBinding(ConstraintLayout rootView,
            EnhancedTextView label1, EnhancedTextView label2,
            EnhancedTextView label3) {
        this.rootView = rootView;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ThreeLabelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThreeLabelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so the layout root, not parent, is returned and cast in bind; manual
        // attaching needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131624032, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThreeLabelBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // Each null lookup breaks out with id set to that label's id; e.g. label1 present but
        // label2 absent reports label2 and never looks up label3.
        missingId: {
            id = 2131428745;
            EnhancedTextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = 2131428746;
            EnhancedTextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = 2131428747;
            EnhancedTextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            // Requires rootView to be a ConstraintLayout, otherwise this cast throws
            // ClassCastException.
            return new ThreeLabelBinding((ConstraintLayout) rootView, label1, label2, label3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
