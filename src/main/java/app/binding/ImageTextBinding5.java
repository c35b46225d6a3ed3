/*
 * Wraps an icon image and a caption text found under a ConstraintLayout root, stored as a nested
 * part of a larger binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Has no inflate. Callers bind it to an existing view, as DetailFormBinding does
 * for infoPanel.
 */
public final class ImageTextBinding5 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final EnhancedTextView captionText;

  private ImageTextBinding5(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull EnhancedTextView captionText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.captionText = captionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding5 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks the icon first and then the caption; a failure leaves id on the one not found.
    missingId: {
      id = 2131427383;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131427384;
      EnhancedTextView captionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means a panel built on another layout class fails
      // here, even though both children were found.
      return new ImageTextBinding5((ConstraintLayout) rootView, iconImage, captionText);
    }
    // This message names the panel's child, so when the panel is bound from DetailFormBinding the
    // error points inside the panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
