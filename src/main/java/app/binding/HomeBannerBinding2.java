/*
 * Binds a layout made of a nested header, an event banner with a circle indicator, a tab row, a
 * label and a list under a ConstraintLayout root. inflate builds the layout and gives its root to
 * bind, which wraps the header with ItemHeaderBinding and then checks the other five views in
 * order, throwing with the first missing view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.main.home.HomeEventBanner;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class HomeBannerBinding2 {

    private final ConstraintLayout rootView;

    /**
     * Built in bind from the header view via ItemHeaderBinding.bind, before any other child is
     * looked up.
     */
    public final ItemHeaderBinding header;

    public final HomeEventBanner banner;

    public final CircleIndicator indicator;

    public final LinearLayoutCompat tabs;

    public final EnhancedTextView label;

    public final RVBase list;

    private HomeBannerBinding2(ConstraintLayout rootView, ItemHeaderBinding header,
            HomeEventBanner banner, CircleIndicator indicator,
            LinearLayoutCompat tabs, EnhancedTextView label,
            RVBase list) {
        this.rootView = rootView;
        this.header = header;
        this.banner = banner;
        this.indicator = indicator;
        this.tabs = tabs;
        this.label = label;
        this.list = list;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HomeBannerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeBannerBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root rather than parent, which bind then casts;
        // attaching afterwards requires a non-null parent if attachToParent is true.
        View root = inflater.inflate(2131623979, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeBannerBinding2 bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        missingId: {
            id = 2131427811;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Any exception from the header's bind leaves this method immediately, since nothing
            // here catches it.
            ItemHeaderBinding binding_header = ItemHeaderBinding.bind(header);

            id = 2131427899;
            HomeEventBanner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = 2131427900;
            // bind does not link the indicator to the banner; it only checks that both exist.
            CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = 2131427901;
            LinearLayoutCompat tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = 2131427902;
            EnhancedTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = 2131427903;
            RVBase list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            return new HomeBannerBinding2((ConstraintLayout) rootView, binding_header, banner,
                    indicator, tabs, label, list);
        }
        // Reached only after a break, e.g. if banner and indicator exist but tabs does not, id is
        // the tabs id and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
