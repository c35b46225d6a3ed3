/*
 * Holds typed references to a row layout with a title text, an image and a caption text under a
 * ConstraintLayout root. inflate builds the tree and routes its root to bind. bind verifies each
 * child id in title, image, caption order, and throws a NullPointerException naming the first one
 * not found instead of returning a partly filled holder.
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

public final class ImageRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedImageView imageView;

  @NonNull
  public final EnhancedTextView captionText;

  /**
   * Only bind calls this, so no field is ever null.
   */
  private ImageRowBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView titleText,
      @NonNull EnhancedImageView imageView, @NonNull EnhancedTextView captionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.imageView = imageView;
    this.captionText = captionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching. The returned root is detached, and its own layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that root is the inflated view rather than the
    // parent.
    View root = inflater.inflate(2131624161, parent, false);
    // Callers passing true must also pass a parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    // If the image view is absent while the title exists, the break leaves id holding the image's
    // value, and the message names that resource.
    missingId: {
      id = 2131428374;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428375;
      // The cast assumes the view under this id is an EnhancedImageView; any other type throws
      // ClassCastException even though the null check passes.
      EnhancedImageView imageView = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131428376;
      EnhancedTextView captionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout makes this cast throw.
      return new ImageRowBinding((ConstraintLayout) rootView, titleText, imageView, captionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
