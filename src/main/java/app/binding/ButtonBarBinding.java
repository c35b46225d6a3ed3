/*
 * Binds the button bar layout, exposing its button container and separator view while the
 * ConstraintLayout root stays private behind getRoot. inflate inflates without attaching,
 * optionally adds the view to the given parent, then hands it to bind, which checks both children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;

public final class ButtonBarBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat buttonContainer;

    @NonNull
    public final View separatorView;

    public static ButtonBarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With z true, viewGroup must be non-null, because this method calls addView on it itself.
     */
    public static ButtonBarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.button_bar, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ButtonBarBinding bind(@NonNull View view) {
        // i always ends up holding the id whose lookup failed: button_container through the else
        // branch, or separator_view when only the second lookup returns null.
        int i;
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.button_container);
        if (linearLayoutCompat != null) {
            i = R.id.separator_view;
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.separator_view);
            if (findChildViewById != null) {
                // The root is cast to ConstraintLayout, so binding a view whose root is another
                // type fails with a ClassCastException.
                return new ButtonBarBinding((ConstraintLayout) view, linearLayoutCompat, findChildViewById);
            }
        } else {
            i = R.id.button_container;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private ButtonBarBinding(@NonNull ConstraintLayout constraintLayout, @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull View view) {
        this.rootView = constraintLayout;
        this.buttonContainer = linearLayoutCompat;
        this.separatorView = view;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
