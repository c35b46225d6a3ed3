/*
 * Collects the main screen's views from a ConstraintLayout-rooted layout into typed fields. These
 * cover an app bar, a coordinator, a nested scroll view, a swipe-refresh container, an RVBase
 * list, texts, images, two plain views, an included toolbar and a JamPointView. inflate creates
 * the root and passes it to bind, which searches fourteen ids one after another and constructs the
 * object only when every one resolves. The toolbar is wrapped in a nested ItemHeaderBinding rather
 * than stored as a View. The first id that fails stops the search and is reported by resource name
 * in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.purchase.view.JamPointView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final View separator;

  @NonNull
  public final EnhancedImageView image;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RVBase recyclerList;

  @NonNull
  public final EnhancedImageView badgeIcon;

  @NonNull
  public final ItemHeaderBinding toolbar;

  @NonNull
  public final EnhancedTextView footerText;

  @NonNull
  public final JamPointView jamPointView;

  /**
   * The constructor is private, so instances come only from bind, which passes its arguments in
   * this parameter order. Adding a view means changing the fields, this parameter list and the
   * call in bind together.
   */
  private MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull EnhancedTextView titleText, @NonNull View divider,
      @NonNull CoordinatorLayout coordinator, @NonNull EnhancedTextView subtitleText,
      @NonNull View separator, @NonNull EnhancedImageView image,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull RVBase recyclerList, @NonNull EnhancedImageView badgeIcon,
      @NonNull ItemHeaderBinding toolbar, @NonNull EnhancedTextView footerText,
      @NonNull JamPointView jamPointView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.titleText = titleText;
    this.divider = divider;
    this.coordinator = coordinator;
    this.subtitleText = subtitleText;
    this.separator = separator;
    this.image = image;
    this.scrollView = scrollView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerList = recyclerList;
    this.badgeIcon = badgeIcon;
    this.toolbar = toolbar;
    this.footerText = footerText;
    this.jamPointView = jamPointView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131623976, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131427442;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131427443;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427444;
      // divider and separator are taken as plain View with no cast, so any view type at those ids
      // is accepted. The other lookups fail with ClassCastException if the view found has a
      // different type.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131427445;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131427446;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131427447;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131427448;
      EnhancedImageView image = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131427449;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131427450;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = 2131427451;
      RVBase recyclerList = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131427452;
      EnhancedImageView badgeIcon = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131427811;
      // The toolbar id is checked for null before ItemHeaderBinding.bind runs. A missing toolbar
      // is therefore reported with this id, while problems with views inside it come from that
      // nested call.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ItemHeaderBinding binding_toolbar = ItemHeaderBinding.bind(toolbar);

      id = 2131427871;
      EnhancedTextView footerText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131428427;
      // JamPointView is the last lookup, so if it is missing, every earlier id has already
      // resolved and the message names only this id.
      JamPointView jamPointView = (JamPointView) ViewBindings.findChildViewById(rootView, id);
      if (jamPointView == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a ConstraintLayout fails only after all
      // fourteen children were found.
      return new MainScreenBinding((ConstraintLayout) rootView, appBar, titleText, divider,
          coordinator, subtitleText, separator, image, scrollView, swipeRefresh, recyclerList,
          badgeIcon, binding_toolbar, footerText, jamPointView);
    }
    // The failed id is turned into its resource name, so the message shows the name used in the
    // layout rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
