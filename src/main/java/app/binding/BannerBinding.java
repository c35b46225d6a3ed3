/*
 * Inflates the banner layout and holds typed references to its image view, Compose host and pager.
 * Both inflate overloads lead into bind, which looks up each required child by id and either
 * returns a complete instance or throws, so callers never get a partly bound object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bratalia.pocketdols.R;

public final class BannerBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final ViewPager2 viewPager;

    public static BannerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true, this method adds the view to viewGroup itself rather than letting the
     * inflater do it, so viewGroup must be non-null in that case; passing viewGroup with false
     * still lets the inflater build layout params from it.
     */
    public static BannerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.banner, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static BannerBinding bind(@NonNull View view) {
        int i;
        // Children are looked up in a fixed order, and i is set to each id just before its lookup,
        // so the exception below names the first missing view; with the image found but
        // banner_view absent, i holds R.id.banner_view.
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.banner_image_view);
        if (appCompatImageView != null) {
            i = R.id.banner_view;
            ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, R.id.banner_view);
            if (composeView != null) {
                i = R.id.notice_banner_view_pager;
                ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, R.id.notice_banner_view_pager);
                if (viewPager2 != null) {
                    // The root is cast to ConstraintLayout only after all three lookups succeed,
                    // so a root of another type throws ClassCastException instead of the
                    // missing-view message.
                    return new BannerBinding((ConstraintLayout) view, appCompatImageView, composeView, viewPager2);
                }
            }
        } else {
            i = R.id.banner_image_view;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private BannerBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull ComposeView composeView, @NonNull ViewPager2 viewPager2) {
        this.rootView = constraintLayout;
        this.imageView = appCompatImageView;
        this.composeView = composeView;
        this.viewPager = viewPager2;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
