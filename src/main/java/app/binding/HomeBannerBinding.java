/*
 * Binds a home layout: a CoordinatorLayout root whose descendants include a pager, two circle
 * indicators, an app bar, a container, an event banner, a linear content area, a scroll view, a
 * middle banner, a refresh layout and two Compose hosts. inflate creates the tree from one layout
 * resource, and bind resolves twelve required children by id in a fixed order. All twelve must
 * exist for the binding to be built; the first absent one ends bind with an exception naming its
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.bratalia.pocketdols.main.home.HomeEventBanner;
import com.bratalia.pocketdols.main.home.HomeMiddleBanner;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;

import androidx.viewbinding.ViewBindings;

public final class HomeBannerBinding {
    private final CoordinatorLayout rootView;

    /**
     * The pager is the first lookup in bind, so a layout lacking it reports that id before any
     * other.
     */
    public final ViewPager2 pager;

    /**
     * There are two CircleIndicator fields. This one comes from its own id, so it is a different
     * view from bannerIndicator.
     */
    public final CircleIndicator indicator;

    public final AppBarLayout appBar;

    public final ConstraintLayout container;

    public final HomeEventBanner eventBanner;

    public final CircleIndicator bannerIndicator;

    public final LinearLayout linearContent;

    public final NestedScrollView scrollView;

    public final HomeMiddleBanner middleBanner;

    /**
     * refreshLayout and scrollView are separate children; bind checks the refresh layout after the
     * scroll view and the middle banner.
     */
    public final SwipeRefreshLayout refreshLayout;

    /**
     * composeTop and composeBottom come from separate ids, and both are required.
     */
    public final ComposeView composeTop;

    public final ComposeView composeBottom;

    /**
     * The constructor only stores its arguments, so bind must pass them in field order. Several
     * share a type (two CircleIndicator, two ComposeView), so a swap would compile silently.
     */
    private HomeBannerBinding(
            CoordinatorLayout rootView,
            ViewPager2 pager,
            CircleIndicator indicator,
            AppBarLayout appBar,
            ConstraintLayout container,
            HomeEventBanner eventBanner,
            CircleIndicator bannerIndicator,
            LinearLayout linearContent,
            NestedScrollView scrollView,
            HomeMiddleBanner middleBanner,
            SwipeRefreshLayout refreshLayout,
            ComposeView composeTop,
            ComposeView composeBottom
    ) {
        this.rootView = rootView;
        this.pager = pager;
        this.indicator = indicator;
        this.appBar = appBar;
        this.container = container;
        this.eventBanner = eventBanner;
        this.bannerIndicator = bannerIndicator;
        this.linearContent = linearContent;
        this.scrollView = scrollView;
        this.middleBanner = middleBanner;
        this.refreshLayout = refreshLayout;
        this.composeTop = composeTop;
        this.composeBottom = composeBottom;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Always inflates with attachToParent false, then calls parent.addView only when asked, so a
     * true flag needs a non-null parent.
     */
    public static HomeBannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(2131624149, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeBannerBinding bind(View rootView) {
        int id;
        // Each lookup first sets id, so a break leaves id at the failed view. For example, a
        // missing scroll view stops at 2131428337, before middleBanner is searched.
        missingId: {
            id = 2131427885;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = 2131427886;
            CircleIndicator indicator = (CircleIndicator) ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = 2131428016;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = 2131428329;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = 2131428330;
            // Project view types such as HomeEventBanner and HomeMiddleBanner are cast directly.
            // The wrong class under an id throws ClassCastException instead of the missing-view
            // exception.
            HomeEventBanner eventBanner = (HomeEventBanner) ViewBindings.findChildViewById(rootView, id);
            if (eventBanner == null) {
                break missingId;
            }

            id = 2131428331;
            CircleIndicator bannerIndicator = (CircleIndicator) ViewBindings.findChildViewById(rootView, id);
            if (bannerIndicator == null) {
                break missingId;
            }

            id = 2131428332;
            LinearLayout linearContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearContent == null) {
                break missingId;
            }

            id = 2131428337;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131428338;
            HomeMiddleBanner middleBanner = (HomeMiddleBanner) ViewBindings.findChildViewById(rootView, id);
            if (middleBanner == null) {
                break missingId;
            }

            id = 2131428339;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131428372;
            ComposeView composeTop = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeTop == null) {
                break missingId;
            }

            id = 2131428377;
            ComposeView composeBottom = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeBottom == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed; the root cast requires a
            // CoordinatorLayout.
            return new HomeBannerBinding((CoordinatorLayout) rootView, pager, indicator, appBar,
                    container, eventBanner, bannerIndicator, linearContent, scrollView, middleBanner,
                    refreshLayout, composeTop, composeBottom);
        }
        // Only the failing id's resource name goes into the message, so it tells which required
        // view the inflated layout lacked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
