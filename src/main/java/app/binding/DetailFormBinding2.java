/*
 * Binds a form whose views include a nested header, nine text labels, two inner ConstraintLayout
 * containers, a list, an icon and an editable input. inflate creates the layout and passes the
 * root to bind; bind resolves the header first, wraps it with ItemHeaderBinding, then looks up the
 * remaining fourteen views in a fixed order. Any absent view stops binding with a
 * NullPointerException naming it, so a returned instance has all fifteen references set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class DetailFormBinding2 {

    private final ConstraintLayout rootView;

    /**
     * Typed as the nested ItemHeaderBinding that bind builds from the header view, not as a plain
     * View.
     */
    public final ItemHeaderBinding header;

    public final EnhancedTextView label1;

    public final EnhancedTextView label2;

    public final EnhancedTextView label3;

    public final EnhancedTextView label4;

    public final ConstraintLayout section;

    public final EnhancedTextView label5;

    public final EnhancedTextView label6;

    public final EnhancedTextView label7;

    /**
     * bind only finds this list; no adapter or layout manager is set on it here.
     */
    public final RVBase list;

    public final AppCompatImageView icon;

    public final EnhancedTextView label8;

    public final EnhancedEditText input;

    public final ConstraintLayout footer;

    public final EnhancedTextView label9;

    private DetailFormBinding2(ConstraintLayout rootView, ItemHeaderBinding header,
            EnhancedTextView label1, EnhancedTextView label2,
            EnhancedTextView label3, EnhancedTextView label4,
            ConstraintLayout section, EnhancedTextView label5,
            EnhancedTextView label6, EnhancedTextView label7,
            RVBase list, AppCompatImageView icon,
            EnhancedTextView label8, EnhancedEditText input,
            ConstraintLayout footer, EnhancedTextView label9) {
        this.rootView = rootView;
        this.header = header;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.section = section;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.list = list;
        this.icon = icon;
        this.label8 = label8;
        this.input = input;
        this.footer = footer;
        this.label9 = label9;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DetailFormBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailFormBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the form root itself is returned and can be cast in bind; the
        // manual attach afterwards needs a non-null parent.
        View root = inflater.inflate(2131624030, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in this order and stop at the first failure, so when several views are missing
     * only the earliest one in this sequence is reported.
     */
    public static DetailFormBinding2 bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        missingId: {
            id = 2131427811;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so an exception thrown inside the header's own
            // bind propagates from here even when later views are present, and no missing-view
            // message for a form view is produced.
            ItemHeaderBinding binding_header = ItemHeaderBinding.bind(header);

            id = 2131428741;
            EnhancedTextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = 2131428742;
            EnhancedTextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = 2131428752;
            EnhancedTextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = 2131428753;
            EnhancedTextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            id = 2131428754;
            // Looked up under rootView like the labels, so it only has to exist somewhere in the
            // form's hierarchy; the views found after it are not required to sit inside it.
            ConstraintLayout section = ViewBindings.findChildViewById(rootView, id);
            if (section == null) {
                break missingId;
            }

            id = 2131428755;
            EnhancedTextView label5 = ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }

            id = 2131428756;
            EnhancedTextView label6 = ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }

            id = 2131428757;
            EnhancedTextView label7 = ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }

            id = 2131428758;
            RVBase list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = 2131428759;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131428760;
            EnhancedTextView label8 = ViewBindings.findChildViewById(rootView, id);
            if (label8 == null) {
                break missingId;
            }

            id = 2131428761;
            // The binding only holds the reference to the editable field; its text is neither read
            // nor cleared here.
            EnhancedEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = 2131428762;
            ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = 2131428763;
            EnhancedTextView label9 = ViewBindings.findChildViewById(rootView, id);
            if (label9 == null) {
                break missingId;
            }

            // Cast needs rootView to be a ConstraintLayout; arguments follow the constructor
            // order, so adding or removing a view means updating the field, the constructor and
            // this call together.
            return new DetailFormBinding2((ConstraintLayout) rootView, binding_header, label1,
                    label2, label3, label4, section, label5, label6, label7, list, icon, label8,
                    input, footer, label9);
        }
        // Only reachable via a break: id then belongs to the view that was missing, e.g. a missing
        // footer yields a message carrying the footer's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
