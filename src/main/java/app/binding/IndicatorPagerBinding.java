/*
 * Binds the indicator_pager layout to an icon, a CircleIndicator, a close button, a label and a
 * ViewPager2. inflate creates the view tree and passes it to bind. bind checks each child by id in
 * declaration order, then returns an immutable binding or throws naming the first id not found.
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

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;

import androidx.viewbinding.ViewBindings;

public final class IndicatorPagerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final EnhancedTextView label;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Private, so only bind creates instances, once all five lookups are non-null.
   */
  private IndicatorPagerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull CircleIndicator indicator, @NonNull AppCompatImageView closeButton,
      @NonNull EnhancedTextView label, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.icon = icon;
    this.indicator = indicator;
    this.closeButton = closeButton;
    this.label = label;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicatorPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicatorPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays false. The later addView means parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.indicator_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicatorPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order. If both indicator and indicator_view_pager are absent, id
    // holds R.id.indicator at the break, so only indicator is reported.
    missingId: {
      id = R.id.indicator_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The lookup searches below the root only and returns null when no descendant has this id.
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.indicator_close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.indicator_label;
      EnhancedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.indicator_view_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the inflated layout's top view is not a
      // ConstraintLayout.
      return new IndicatorPagerBinding((ConstraintLayout) rootView, icon, indicator, closeButton,
          label, pager);
    }
    // getResourceName gives the full "package:type/entry" name of the id left over from the failed
    // step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
