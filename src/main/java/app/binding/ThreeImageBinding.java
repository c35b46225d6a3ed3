/*
 * Binds the three image views of the three_image layout, whose root is a ConstraintLayout. inflate
 * creates the layout detached, optionally adds it to the parent, and hands the root to bind. bind
 * finds image_first, image_second and image_third in that order and throws a NullPointerException
 * naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.R;

import androidx.viewbinding.ViewBindings;

public final class ThreeImageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView imageFirst;

  @NonNull
  public final EnhancedImageView imageSecond;

  @NonNull
  public final EnhancedImageView imageThird;

  private ThreeImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView imageFirst, @NonNull EnhancedImageView imageSecond,
      @NonNull EnhancedImageView imageThird) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from it while still
    // returning the root itself; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.three_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeImageBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it names the missing image; for example, with
    // only image_third absent, the first two lookups pass and the message names image_third.
    int id;
    missingId: {
      id = R.id.image_first;
      EnhancedImageView imageFirst = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.image_second;
      EnhancedImageView imageSecond = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.image_third;
      EnhancedImageView imageThird = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens last, so a root of another type surfaces as
      // ClassCastException only after all three images are found.
      return new ThreeImageBinding((ConstraintLayout) rootView, imageFirst, imageSecond, imageThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
