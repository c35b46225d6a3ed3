/*
 * Binds four text views, an EnhancedImageView and an AppCompatImageView from one layout into final
 * fields. inflate builds the tree from a fixed layout resource and calls bind on the root. bind
 * can also take a root inflated elsewhere. Each child is resolved by id in a fixed order. The
 * holder is built only once all six are found; otherwise an exception names the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class ItemInfoBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView textView;

  @NonNull
  public final EnhancedTextView textView2;

  @NonNull
  public final EnhancedTextView textView3;

  @NonNull
  public final EnhancedTextView textView4;

  /**
   * Must be an EnhancedImageView. A view with this id of a different class fails the cast in bind
   * with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final EnhancedImageView image;

  @NonNull
  public final AppCompatImageView icon;

  private ItemInfoBinding2(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView textView,
      @NonNull EnhancedTextView textView2, @NonNull EnhancedTextView textView3,
      @NonNull EnhancedTextView textView4, @NonNull EnhancedImageView image,
      @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.image = image;
    this.icon = icon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params. The explicit addView
    // below requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(2131623973, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding2 bind(@NonNull View rootView) {
    // On the first missing view, fall through and report its id.
    int id;
    // On a failed lookup, id keeps that lookup's value for the message after the block. If
    // textView2 and icon are both missing, only textView2's id is reported.
    missingId: {
      id = 2131427429;
      EnhancedTextView textView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131427432;
      EnhancedTextView textView2 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131427433;
      EnhancedTextView textView3 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131427434;
      EnhancedTextView textView4 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131427435;
      EnhancedImageView image = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131427437;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ItemInfoBinding2((ConstraintLayout) rootView, textView, textView2, textView3,
          textView4, image, icon);
    }
    // Reached only after a break. The numeric id is turned into its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
