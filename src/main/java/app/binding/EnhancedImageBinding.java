/*
 * Binds the enhanced_image layout, whose root is itself an EnhancedImageView, so no children are
 * looked up; the binding holds only that root, and getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.R;

public final class EnhancedImageBinding {
  @NonNull
  private final EnhancedImageView rootView;

  private EnhancedImageBinding(@NonNull EnhancedImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public EnhancedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static EnhancedImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnhancedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enhanced_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnhancedImageBinding bind(@NonNull View rootView) {
    // A null view throws a NullPointerException with the message rootView; a non-null view of
    // another type fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EnhancedImageView view = (EnhancedImageView) rootView;
    return new EnhancedImageBinding(view);
  }
}
