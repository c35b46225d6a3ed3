/*
 * Wraps a layout whose root is itself an EnhancedImageView, so there are no child lookups: inflate
 * creates that view, and bind only checks it for null and casts it into the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.R;

public final class ImageViewBinding {
  @NonNull
  private final EnhancedImageView rootView;

  private ImageViewBinding(@NonNull EnhancedImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public EnhancedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would fail on a null root, so it is rejected here. A
    // root of another type fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageViewBinding((EnhancedImageView) rootView);
  }
}
