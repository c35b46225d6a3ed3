/*
 * Binds an existing ConstraintLayout view holding a ShapeableImageView, a name text, a cover image
 * and a status text; it offers only bind, so the caller inflates or already owns the root. bind
 * finds the four children in order and builds the holder only when all exist; otherwise it throws
 * a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ShapeCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final EnhancedTextView nameText;

  @NonNull
  public final EnhancedImageView coverImage;

  @NonNull
  public final EnhancedTextView statusText;

  private ShapeCardBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull EnhancedTextView nameText, @NonNull EnhancedImageView coverImage,
      @NonNull EnhancedTextView statusText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
    this.coverImage = coverImage;
    this.statusText = statusText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShapeCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // PlayerItemBinding looks up the same id for its thumbnail, but this binding expects a
      // ShapeableImageView, so a root bound here must carry that class under this id.
      id = 2131427861;
      ShapeableImageView avatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131427864;
      EnhancedTextView nameText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131427865;
      EnhancedImageView coverImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131427872;
      EnhancedTextView statusText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root cast runs after the four lookups, so a root that is not a ConstraintLayout passes
      // them and then throws ClassCastException.
      return new ShapeCardBinding((ConstraintLayout) rootView, avatar, nameText, coverImage,
          statusText);
    }
    // With avatar, nameText and coverImage found but statusText absent, id is 2131427872 here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
