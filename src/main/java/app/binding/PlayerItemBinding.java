/*
 * Binds a ConstraintLayout item made of an image, a divider view and six EnhancedTextView fields,
 * so code that fills the item can set them directly. inflate builds the layout against the given
 * parent and passes its root to bind. bind looks up all eight children in a fixed order and
 * constructs the holder only if every one is present; otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class PlayerItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView thumbnail;

  /**
   * Typed as plain View, so any view class carrying its id satisfies the lookup without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final EnhancedTextView dateText;

  @NonNull
  public final EnhancedTextView countText;

  @NonNull
  public final EnhancedTextView statusText;

  @NonNull
  public final EnhancedTextView descriptionText;

  private PlayerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView thumbnail, @NonNull View divider,
      @NonNull EnhancedTextView titleText, @NonNull EnhancedTextView subtitleText,
      @NonNull EnhancedTextView dateText, @NonNull EnhancedTextView countText,
      @NonNull EnhancedTextView statusText, @NonNull EnhancedTextView descriptionText) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.countText = countText;
    this.statusText = statusText;
    this.descriptionText = descriptionText;
  }

  @NonNull
  public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root takes layout params suited to parent;
    // parent may be null only when attachToParent is false, since the add below dereferences it.
    View root = inflater.inflate(2131624276, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // ShapeCardBinding casts the view with this same id to ShapeableImageView; here the found
      // view must be an EnhancedImageView or the cast throws ClassCastException.
      id = 2131427861;
      EnhancedImageView thumbnail = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131427862;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131427863;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ids jump from 2131427863 to 2131427867 and later skip 2131427869; views with the
      // skipped ids are not required by this binding.
      id = 2131427867;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131427868;
      EnhancedTextView dateText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131427870;
      EnhancedTextView countText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131427871;
      EnhancedTextView statusText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131427872;
      EnhancedTextView descriptionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException only once all eight children were found.
      return new PlayerItemBinding((ConstraintLayout) rootView, thumbnail, divider, titleText,
          subtitleText, dateText, countText, statusText, descriptionText);
    }
    // With the first seven views present and descriptionText absent, id is 2131427872 here, and
    // the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
