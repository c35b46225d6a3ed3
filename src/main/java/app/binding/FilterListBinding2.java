/*
 * Binds the filter_list2 layout to fourteen public view fields. inflate builds the tree and hands
 * it to bind. bind finds thirteen children by id in a fixed order and reuses the root itself as
 * the container field. It then either constructs the immutable binding or throws with the resource
 * name of the first id that was not found. This class offers only the three-argument inflate, so
 * callers always pass a parent and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.FilterView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class FilterListBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final FilterView filterView;

  @NonNull
  public final EnhancedTextView subtitleText;

  /**
   * Same object as rootView. bind fills it from the root without any id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView noticeText;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final EnhancedTextView footerText;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AppCompatImageView actionButton;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayoutCompat toolbarLayout;

  /**
   * Private, so only bind constructs it, after all thirteen lookups have succeeded.
   */
  private FilterListBinding2(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull EnhancedTextView titleText, @NonNull FilterView filterView,
      @NonNull EnhancedTextView subtitleText, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView icon, @NonNull EnhancedTextView noticeText,
      @NonNull LinearLayout linearContainer, @NonNull EnhancedTextView footerText,
      @NonNull ComposeView composeView, @NonNull AppCompatImageView actionButton,
      @NonNull RVBase recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LinearLayoutCompat toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.titleText = titleText;
    this.filterView = filterView;
    this.subtitleText = subtitleText;
    this.container = container;
    this.icon = icon;
    this.noticeText = noticeText;
    this.linearContainer = linearContainer;
    this.footerText = footerText;
    this.composeView = composeView;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params without adding
    // the view. The manual addView below means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.filter_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterListBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. If filter_view and footer_text are both absent, the break at
    // filter_view fires first and only filter_view is reported.
    missingId: {
      id = R.id.filter_app_bar;
      // ViewBindings.findChildViewById searches only below the root, not the root itself, and
      // returns null when nothing matches. A null result leads straight to the break.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.filter_title_text;
      EnhancedTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.filter_view;
      FilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.filter_subtitle_text;
      EnhancedTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The container step before this one does no lookup and cannot break. During it, id still
      // holds filter_subtitle_text, and it is reassigned here.
      id = R.id.filter_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.notice_text;
      EnhancedTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.footer_text;
      EnhancedTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.filter_compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.action_button;
      AppCompatImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.filter_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      LinearLayoutCompat toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container. The cast throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      return new FilterListBinding2((ConstraintLayout) rootView, appBar, titleText, filterView,
          subtitleText, container, icon, noticeText, linearContainer, footerText, composeView,
          actionButton, recyclerView, swipeRefresh, toolbarLayout);
    }
    // getResourceName turns the numeric id into a full "package:type/entry" name, so the message
    // names the view, for example footer_text, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
