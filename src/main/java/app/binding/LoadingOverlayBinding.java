/*
 * Binds a FrameLayout-rooted layout containing a content container, two text views, a progress
 * bar, an image, an icon and four labels. inflate creates the layout and passes its root to bind,
 * which looks up all ten children in a fixed order and returns them together, or throws with the
 * resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class LoadingOverlayBinding {

    /**
     * Private; callers reach the root through getRoot, which returns the FrameLayout that bind
     * cast from its argument.
     */
    private final FrameLayout rootView;

    public final ConstraintLayout content;

    public final EnhancedTextView text1;

    public final EnhancedTextView text2;

    /**
     * Platform ProgressBar; bind does not change its visibility or progress, it only stores the
     * reference.
     */
    public final ProgressBar progressBar;

    public final EnhancedImageView image;

    public final AppCompatImageView icon;

    public final EnhancedTextView label1;

    public final EnhancedTextView label2;

    public final EnhancedTextView label3;

    public final EnhancedTextView label4;

    private LoadingOverlayBinding(FrameLayout rootView,
            ConstraintLayout content, EnhancedTextView text1,
            EnhancedTextView text2, ProgressBar progressBar,
            EnhancedImageView image, AppCompatImageView icon,
            EnhancedTextView label1, EnhancedTextView label2,
            EnhancedTextView label3, EnhancedTextView label4) {
        this.rootView = rootView;
        this.content = content;
        this.text1 = text1;
        this.text2 = text2;
        this.progressBar = progressBar;
        this.image = image;
        this.icon = icon;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LoadingOverlayBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root receives no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    public static LoadingOverlayBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root instead of parent; parent, when given, only
        // shapes layout params until the manual addView, which needs it non-null if attachToParent
        // is true.
        View root = inflater.inflate(2131624122, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingOverlayBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // Ten lookups in a row; the first one returning null ends the block with id left at that
        // view's id, and later views are not looked up.
        missingId: {
            id = 2131427879;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = 2131427907;
            EnhancedTextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = 2131428036;
            EnhancedTextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = 2131428703;
            // Typed lookup: if a view with this id exists but is not a ProgressBar, the implicit
            // cast on assignment fails with ClassCastException rather than the missing-view error.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131428729;
            EnhancedImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131428730;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131428766;
            EnhancedTextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = 2131428803;
            EnhancedTextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = 2131428930;
            EnhancedTextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = 2131428931;
            EnhancedTextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            // Cast needs rootView to be a FrameLayout; all ten children are non-null at this
            // point.
            return new LoadingOverlayBinding((FrameLayout) rootView, content, text1, text2,
                    progressBar, image, icon, label1, label2, label3, label4);
        }
        // The message uses the full resource name of the failed id, e.g. naming label3 when label1
        // and label2 were found but label3 was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
