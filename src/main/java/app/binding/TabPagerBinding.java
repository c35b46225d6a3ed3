/*
 * Binds the tab_pager layout to thirteen public fields: a nested header binding, buttons, a
 * ComposeView, a coordinator with its app bar, a title, a divider, tabs, a ViewPager2 and a
 * counter. inflate builds the tree and passes it to bind. bind finds each child by id in
 * declaration order and returns an immutable binding or throws naming the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import androidx.viewbinding.ViewBindings;

public final class TabPagerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding wrapping the view with id included_binding. It is resolved first, before any
   * direct child.
   */
  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Typed as a plain View, so any view class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final EnhancedTextView counterText;

  @NonNull
  public final AppCompatImageView helpButton;

  /**
   * Private, so only bind constructs it, after all thirteen lookups have succeeded.
   */
  private TabPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeaderBinding includedBinding, @NonNull AppCompatImageView backButton,
      @NonNull ComposeView composeView, @NonNull CoordinatorLayout coordinator,
      @NonNull AppBarLayout appBar, @NonNull EnhancedTextView titleText, @NonNull View divider,
      @NonNull AppCompatImageView menuButton, @NonNull TabLayout tabs, @NonNull ViewPager2 pager,
      @NonNull AppCompatImageView closeButton, @NonNull EnhancedTextView counterText,
      @NonNull AppCompatImageView helpButton) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
    this.backButton = backButton;
    this.composeView = composeView;
    this.coordinator = coordinator;
    this.appBar = appBar;
    this.titleText = titleText;
    this.divider = divider;
    this.menuButton = menuButton;
    this.tabs = tabs;
    this.pager = pager;
    this.closeButton = closeButton;
    this.counterText = counterText;
    this.helpButton = helpButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout params. The manual addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order. If coordinator and tabs are both absent, id holds
    // R.id.coordinator at the break, so only coordinator appears in the exception.
    missingId: {
      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The nested bind runs before back_button is checked, so anything it throws precedes every
      // later lookup.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // Each lookup searches all descendants of the root, so views nested inside the coordinator
      // are found here as well.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.tab_pager_title_text;
      EnhancedTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.menu_button;
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.counter_text;
      EnhancedTextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.help_button;
      AppCompatImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new TabPagerBinding((ConstraintLayout) rootView, binding_includedBinding, backButton,
          composeView, coordinator, appBar, titleText, divider, menuButton, tabs, pager,
          closeButton, counterText, helpButton);
    }
    // getResourceName turns the id left by the failed step into a "package:type/entry" name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
