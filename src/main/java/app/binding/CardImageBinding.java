/*
 * Holds typed references to a card's cover image and its two side icons, all found under one root
 * view. Only bind makes instances: it looks up the three children by id in a fixed order, throws
 * naming the first one not found, and otherwise wraps the root and the three views.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedImageView;

import androidx.viewbinding.ViewBindings;

public final class CardImageBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final EnhancedImageView coverImage;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  private CardImageBinding(@NonNull MaterialCardView rootView, @NonNull EnhancedImageView coverImage,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup jumps out of the labelled block with id still set, and a full success
    // returns from inside it, so the lines after the block run only on failure.
    missingId: {
      id = 2131428983;
      EnhancedImageView coverImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131428984;
      AppCompatImageView leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131428985;
      AppCompatImageView rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so a root of any other class throws
      // ClassCastException instead of the missing-view error.
      return new CardImageBinding((MaterialCardView) rootView, coverImage, leftIcon, rightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
