/*
 * Inflates or wraps a layout holding two ViewPager2 pagers, a circle indicator, a caption and a
 * divider under a ConstraintLayout root. The inflate overloads end in bind. Bind checks all five
 * children in a fixed order and either returns a binding holding them or throws naming the first
 * one not found. Only the views are wired here: no adapter, page callback or link between pagers
 * and indicator is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;

import androidx.viewbinding.ViewBindings;

public final class PagerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 firstPager;

  @NonNull
  public final ViewPager2 secondPager;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final EnhancedTextView captionText;

  /**
   * Kept as plain View, so any class of view may sit under this id.
   */
  @NonNull
  public final View dividerView;

  private PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 firstPager,
      @NonNull ViewPager2 secondPager, @NonNull CircleIndicator indicator,
      @NonNull EnhancedTextView captionText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.firstPager = firstPager;
    this.secondPager = secondPager;
    this.indicator = indicator;
    this.captionText = captionText;
    this.dividerView = dividerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the inflated root gets no layout params until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root; attaching is done separately
    // so that bind always receives that root.
    View root = inflater.inflate(2131624017, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The first pager is checked first, then the second pager, indicator, caption and divider, and
    // id is left on the first of them that is missing.
    missingId: {
      id = 2131427334;
      ViewPager2 firstPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (firstPager == null) {
        break missingId;
      }

      id = 2131428005;
      ViewPager2 secondPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (secondPager == null) {
        break missingId;
      }

      id = 2131428660;
      // CircleIndicator is an app view type; this cast only requires the found view to be one, and
      // nothing here ties it to either pager.
      CircleIndicator indicator = (CircleIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = 2131428818;
      EnhancedTextView captionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131428942;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Both pagers come back as separate fields; the binding does not say which one the indicator
      // belongs to.
      return new PagerBinding((ConstraintLayout) rootView, firstPager, secondPager, indicator,
          captionText, dividerView);
    }
    // Reached only through a break, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
