/*
 * Binds a ConstraintLayout with a nested header, eight text labels and a list. inflate creates the
 * layout and passes its root to bind; bind wraps the header with ItemHeaderBinding first, then
 * checks the labels and list in order, so a returned instance has all ten references and an absent
 * view ends in a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class SummaryListBinding {

    private final ConstraintLayout rootView;

    /**
     * Nested binding built from the header view in bind, not a plain View.
     */
    public final ItemHeaderBinding header;

    public final EnhancedTextView label1;

    public final EnhancedTextView label2;

    public final EnhancedTextView label3;

    public final EnhancedTextView label4;

    public final EnhancedTextView label5;

    public final EnhancedTextView label6;

    public final EnhancedTextView label7;

    public final EnhancedTextView label8;

    /**
     * bind only finds this list and sets up nothing on it.
     */
    public final RVBase list;

    private SummaryListBinding(ConstraintLayout rootView,
            ItemHeaderBinding header, EnhancedTextView label1,
            EnhancedTextView label2, EnhancedTextView label3,
            EnhancedTextView label4, EnhancedTextView label5,
            EnhancedTextView label6, EnhancedTextView label7,
            EnhancedTextView label8, RVBase list) {
        this.rootView = rootView;
        this.header = header;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.list = list;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SummaryListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SummaryListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so the layout's own root comes back for bind to cast; attaching
        // afterwards needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(2131624031, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SummaryListBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        missingId: {
            id = 2131427811;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Runs as soon as the header is found, before any label is checked; an exception
            // thrown inside it propagates unchanged and skips the missing-view message below.
            ItemHeaderBinding binding_header = ItemHeaderBinding.bind(header);

            // The labels are checked in field order label1 to label8; the first absent one is
            // reported, e.g. a missing label5 with label1 to label4 present names label5.
            id = 2131428739;
            EnhancedTextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = 2131428740;
            EnhancedTextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = 2131428741;
            EnhancedTextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = 2131428742;
            EnhancedTextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            id = 2131428748;
            EnhancedTextView label5 = ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }

            id = 2131428749;
            EnhancedTextView label6 = ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }

            id = 2131428756;
            EnhancedTextView label7 = ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }

            id = 2131428757;
            EnhancedTextView label8 = ViewBindings.findChildViewById(rootView, id);
            if (label8 == null) {
                break missingId;
            }

            id = 2131428758;
            RVBase list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // Cast requires a ConstraintLayout root; argument order matches the constructor, so
            // changing a view means updating the field, the constructor and this call together.
            return new SummaryListBinding((ConstraintLayout) rootView, binding_header, label1,
                    label2, label3, label4, label5, label6, label7, label8, list);
        }
        // Only a break reaches here, with id set to the failed lookup's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
