/*
 * Gives typed access to the multi_text_image layout, which holds an image view, a shapeable image,
 * three main texts, four labels and three nested layouts. inflate creates the tree, and bind
 * resolves twelve ids below the root in a fixed sequence, throwing with the resource name of the
 * first one absent. The container field is found by a lookup of R.id.container rather than taken
 * from the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class MultiTextImageBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final EnhancedTextView primaryText;

  @NonNull
  public final EnhancedTextView secondaryText;

  /**
   * Obtained through the R.id.container lookup in bind, not from the root, so it can be a
   * different view from getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EnhancedTextView tertiaryText;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final EnhancedTextView labelFour;

  @NonNull
  public final EnhancedTextView labelOne;

  @NonNull
  public final EnhancedTextView labelThree;

  @NonNull
  public final EnhancedTextView labelTwo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ShapeableImageView shapeableImage;

  /**
   * Constructor parameters follow neither the field order nor the lookup order. imageView is
   * looked up first but passed eleventh after the root, so a change to one list must be matched by
   * position in the other.
   */
  private MultiTextImageBinding(@NonNull ConstraintLayout root,
      @NonNull EnhancedTextView primaryText, @NonNull EnhancedTextView secondaryText,
      @NonNull ConstraintLayout container, @NonNull EnhancedTextView tertiaryText,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout,
      @NonNull EnhancedTextView labelFour, @NonNull EnhancedTextView labelOne,
      @NonNull EnhancedTextView labelThree, @NonNull EnhancedTextView labelTwo,
      @NonNull ImageView imageView, @NonNull ShapeableImageView shapeableImage) {
    this.root = root;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.container = container;
    this.tertiaryText = tertiaryText;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.labelFour = labelFour;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.imageView = imageView;
    this.shapeableImage = shapeableImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MultiTextImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiTextImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only, and the root is added to it afterwards when
    // attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.multi_text_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiTextImageBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // Checked first, so if the image view is absent the exception names R.id.multiTextImageView
      // even when later ids are missing too.
      id = R.id.multiTextImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.primaryText;
      EnhancedTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      EnhancedTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // A null result means no view with R.id.container lies below the root. The generic lookup
      // assumes the view is a ConstraintLayout, so a view of another type with that id fails with
      // ClassCastException on assignment.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tertiaryText;
      EnhancedTextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      id = R.id.multiTextFrameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.shapeableImage;
      ShapeableImageView shapeableImage = ViewBindings.findChildViewById(rootView, id);
      if (shapeableImage == null) {
        break missingId;
      }

      id = R.id.labelOne;
      EnhancedTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      EnhancedTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.labelThree;
      EnhancedTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // labelFour is the last required view, and passing this check is what allows construction.
      id = R.id.labelFour;
      EnhancedTextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      // The four labels share the EnhancedTextView type and are passed in the order four, one,
      // three, two, so transposing them would compile and mismatch the fields.
      return new MultiTextImageBinding((ConstraintLayout) rootView, primaryText, secondaryText,
          container, tertiaryText, frameLayout, linearLayout, labelFour, labelOne, labelThree,
          labelTwo, imageView, shapeableImage);
    }
    // Only reachable through a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
