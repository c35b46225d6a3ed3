/*
 * Binds a collapsing-header layout: a ConstraintLayout root whose descendants include a
 * coordinator, an app bar, a collapsing toolbar, a cover image, tabs, a pager, a content list, and
 * header buttons and texts. inflate builds the tree from one layout resource and hands it to bind.
 * bind looks up each required child by id in a fixed order and casts it to its expected type. If
 * every lookup succeeds, the fields are filled once through the private constructor; otherwise
 * bind throws with the resource name of the first view it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class CollapsingHeaderBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView backButton;

    public final EnhancedTextView titleText;

    public final AppCompatImageView shareButton;

    public final View divider;

    /**
     * Not a separate child: bind fills it with the root itself, so it is the same object getRoot
     * returns.
     */
    public final ConstraintLayout headerLayout;

    public final AppBarLayout appBar;

    public final CoordinatorLayout coordinator;

    public final RVBase contentList;

    public final AppCompatImageView coverImage;

    public final TabLayout tabs;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final ViewPager2 pager;

    public final AppCompatImageView menuButton;

    public final EnhancedTextView subtitleText;

    public final EnhancedTextView countText;

    /**
     * Arguments are stored exactly as given, so bind must pass them in this same order. Swapping
     * two AppCompatImageView or two EnhancedTextView arguments there would still compile but bind
     * the wrong views.
     */
    private CollapsingHeaderBinding(
            ConstraintLayout rootView,
            AppCompatImageView backButton,
            EnhancedTextView titleText,
            AppCompatImageView shareButton,
            View divider,
            ConstraintLayout headerLayout,
            AppBarLayout appBar,
            CoordinatorLayout coordinator,
            RVBase contentList,
            AppCompatImageView coverImage,
            TabLayout tabs,
            CollapsingToolbarLayout collapsingToolbar,
            ViewPager2 pager,
            AppCompatImageView menuButton,
            EnhancedTextView subtitleText,
            EnhancedTextView countText
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.shareButton = shareButton;
        this.divider = divider;
        this.headerLayout = headerLayout;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.contentList = contentList;
        this.coverImage = coverImage;
        this.tabs = tabs;
        this.collapsingToolbar = collapsingToolbar;
        this.pager = pager;
        this.menuButton = menuButton;
        this.subtitleText = subtitleText;
        this.countText = countText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false and adds the root by hand only when asked. A null parent
     * with attachToParent true therefore fails at addView.
     */
    public static CollapsingHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(2131624148, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CollapsingHeaderBinding bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so on break it still names the view that came back
        // null. For example, a missing app bar leaves id at 2131428321, and the message carries
        // that resource's name.
        missingId: {
            id = 2131427882;
            AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = 2131428136;
            EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131428146;
            AppCompatImageView shareButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = 2131428319;
            // Looked up as a plain View, so any view type is accepted for the divider and no cast
            // can fail here.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Taken from the root without a lookup, so it can never trigger the missing-view
            // exception. The cast fails with ClassCastException if the root is not a
            // ConstraintLayout.
            ConstraintLayout headerLayout = (ConstraintLayout) rootView;

            id = 2131428321;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = 2131428322;
            CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = 2131428323;
            RVBase contentList = (RVBase) ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = 2131428324;
            AppCompatImageView coverImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131428325;
            TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = 2131428326;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = 2131428327;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = 2131428328;
            AppCompatImageView menuButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = 2131428340;
            EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131428454;
            EnhancedTextView countText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned a view. The root cast here is the
            // same one already made for headerLayout.
            return new CollapsingHeaderBinding((ConstraintLayout) rootView, backButton, titleText,
                    shareButton, divider, headerLayout, appBar, coordinator, contentList, coverImage,
                    tabs, collapsingToolbar, pager, menuButton, subtitleText, countText);
        }
        // getResourceName throws Resources.NotFoundException if the id is unknown to the root's
        // resources; in that case that exception replaces the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
