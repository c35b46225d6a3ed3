/*
 * Binds the card_list_item2 layout: a ViewPager2, its CircleIndicator and an image, all inside a
 * ConstraintLayout root. Both inflate overloads end in bind. bind checks the three children by id
 * and reports the first missing one by resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;

import androidx.viewbinding.ViewBindings;

public final class PagerIndicatorBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Not looked up by id. bind fills it with the root itself, so container and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout container;

  private PagerIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull CircleIndicator indicator,
      @NonNull ViewPager2 pager, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.image = image;
    this.indicator = indicator;
    this.pager = pager;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root. A given parent only lends
    // LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerIndicatorBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // id is set before each lookup, so a break leaves the failing id behind. With pager_image
    // found but pager_indicator missing, the message names pager_indicator and view_pager is never
    // searched.
    missingId: {
      id = R.id.pager_image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      CircleIndicator indicator = (CircleIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root doubles as container, so no lookup or null check is needed for it. A root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new PagerIndicatorBinding((ConstraintLayout) rootView, image, indicator, pager,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
