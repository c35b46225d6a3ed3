/*
 * Binds the photo layout to typed references for a zoomable photo view, a frame layout, a caption
 * and an image view. inflate creates the tree, and bind resolves the four ids below the root,
 * throwing with the resource name of the first one absent. Once all four are found, bind builds a
 * holder of final references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class PhotoBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final EnhancedTextView caption;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final PhotoView photoView;

  /**
   * The parameter order is photoView, frameLayout, caption, imageView; it differs from the field
   * declaration order but matches the lookup order in bind.
   */
  private PhotoBinding(@NonNull ConstraintLayout root, @NonNull PhotoView photoView,
      @NonNull FrameLayout frameLayout, @NonNull EnhancedTextView caption,
      @NonNull AppCompatImageView imageView) {
    this.root = root;
    this.caption = caption;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.photoView = photoView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching is done below on request;
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // Checked first, so if the photo view is absent the exception names R.id.photoView
      // regardless of the others.
      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photoFrameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.caption;
      EnhancedTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast assumes the root element is a ConstraintLayout; another type throws
      // ClassCastException instead of the missing-view error.
      return new PhotoBinding((ConstraintLayout) rootView, photoView, frameLayout, caption,
          imageView);
    }
    // id is the last value assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
