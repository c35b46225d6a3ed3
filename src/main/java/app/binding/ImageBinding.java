/*
 * Wraps a layout whose root is itself the only bound view, an EnhancedImageView, with no child
 * lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kds.just.enhancedview.view.EnhancedImageView;

public final class ImageBinding {
    private final EnhancedImageView rootView;

    private ImageBinding(EnhancedImageView rootView) {
        this.rootView = rootView;
    }

    public EnhancedImageView getRoot() {
        return rootView;
    }

    public static ImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131624043, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageBinding bind(View rootView) {
        // With no children to check, a null root is the one failure reported here, with the
        // message "rootView". A root of another class fails the cast below with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ImageBinding((EnhancedImageView) rootView);
    }
}
