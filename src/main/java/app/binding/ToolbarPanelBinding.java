/*
 * Binds the toolbar panel layout, whose root is a LinearLayoutCompat, exposing a header container,
 * a divider, a content FrameLayout and a counter text view. bind resolves button_container,
 * separator_view, content_container and counter_view in that order, throwing a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class ToolbarPanelBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Filled from the button_container id, and dividerView from separator_view, the same ids
     * ButtonBarBinding reads from its own layout; ids are only resolved under the view given to
     * bind.
     */
    @NonNull
    public final LinearLayoutCompat headerContainer;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final View dividerView;

    @NonNull
    public final EnhancedTextView counterView;

    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * z true needs a non-null viewGroup, because attachment is done here with addView.
     */
    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.toolbar_panel, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ToolbarPanelBinding bind(@NonNull View view) {
        // With button_container and separator_view found but content_container missing, i is
        // R.id.content_container when the null check fails, and the message names it.
        int i;
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.button_container);
        if (linearLayoutCompat != null) {
            i = R.id.separator_view;
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.separator_view);
            if (findChildViewById != null) {
                i = R.id.content_container;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.content_container);
                if (frameLayout != null) {
                    i = R.id.counter_view;
                    EnhancedTextView enhancedTextView = (EnhancedTextView) ViewBindings.findChildViewById(view, R.id.counter_view);
                    if (enhancedTextView != null) {
                        // The root is cast to LinearLayoutCompat, unlike the ConstraintLayout
                        // roots of the other bindings, so a view from another layout fails this
                        // cast if all four ids happen to be found.
                        return new ToolbarPanelBinding((LinearLayoutCompat) view, linearLayoutCompat, findChildViewById, frameLayout, enhancedTextView);
                    }
                }
            }
        } else {
            i = R.id.button_container;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private ToolbarPanelBinding(@NonNull LinearLayoutCompat linearLayoutCompat, @NonNull LinearLayoutCompat linearLayoutCompat2, @NonNull View view, @NonNull FrameLayout frameLayout, @NonNull EnhancedTextView enhancedTextView) {
        this.rootView = linearLayoutCompat;
        this.headerContainer = linearLayoutCompat2;
        this.dividerView = view;
        this.contentContainer = frameLayout;
        this.counterView = enhancedTextView;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
