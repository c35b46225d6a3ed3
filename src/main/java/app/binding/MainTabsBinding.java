/*
 * Binds a screen layout under a ConstraintLayout root that holds a nested toolbar binding, a
 * ComposeView host, a CoordinatorLayout, an AppBarLayout with a TabLayout, a ViewPager2, a
 * SwipeRefreshLayout and a logo image. Each inflate overload ends in bind. bind resolves the eight
 * children by id in declaration order and builds the holder only if none is missing. Otherwise it
 * throws a NullPointerException naming the missing child's resource.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBindings;

public final class MainTabsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemHeaderBinding toolbarBar;

  @NonNull
  public final ComposeView composeHost;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatImageView logoImage;

  /**
   * Every argument comes from a checked lookup in bind, so the public fields are never null.
   */
  private MainTabsBinding(@NonNull ConstraintLayout rootView, @NonNull ItemHeaderBinding toolbarBar,
      @NonNull ComposeView composeHost, @NonNull CoordinatorLayout coordinator,
      @NonNull AppBarLayout appBar, @NonNull TabLayout tabs, @NonNull ViewPager2 pager,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull AppCompatImageView logoImage) {
    this.rootView = rootView;
    this.toolbarBar = toolbarBar;
    this.composeHost = composeHost;
    this.coordinator = coordinator;
    this.appBar = appBar;
    this.tabs = tabs;
    this.pager = pager;
    this.refreshLayout = refreshLayout;
    this.logoImage = logoImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, so root is always the inflated top view. That keeps bind
    // searching the layout rather than the parent.
    View root = inflater.inflate(2131624053, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabsBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    // The toolbar bar is resolved first. If it is absent, the error names its id even when later
    // views such as tabs or pager are also missing.
    missingId: {
      id = 2131427811;
      View toolbarBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBar == null) {
        break missingId;
      }
      // The toolbar's inner views are validated by ItemHeaderBinding.bind, not by the checks in
      // this block.
      ItemHeaderBinding binding_toolbarBar = ItemHeaderBinding.bind(toolbarBar);

      id = 2131427975;
      ComposeView composeHost = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeHost == null) {
        break missingId;
      }

      id = 2131428015;
      // Each cast fixes the view type the layout must hold under that id. A view of another type
      // passes the null check but throws ClassCastException here.
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131428016;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131428325;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131428327;
      // Declared as ViewPager2, so the layout must use that class under this id; a legacy
      // ViewPager would fail the cast.
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131428733;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131428805;
      AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The root cast is deferred until every lookup has passed, so a wrong root type surfaces
      // only when all children exist.
      return new MainTabsBinding((ConstraintLayout) rootView, binding_toolbarBar, composeHost,
          coordinator, appBar, tabs, pager, refreshLayout, logoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
