/*
 * Wraps a layout whose root is a single EnhancedTextView; bind needs no child lookups and just
 * checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kds.just.enhancedview.view.EnhancedTextView;

@SuppressWarnings("unused")
public final class SingleTextBinding {

  private final EnhancedTextView rootView;

  private SingleTextBinding(@NonNull EnhancedTextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so null is rejected explicitly; a root
    // of another class throws a ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SingleTextBinding((EnhancedTextView) rootView);
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, as addView is called on it after inflating.
    View root = inflater.inflate(2131624020, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public EnhancedTextView getRoot() {
    return rootView;
  }
}
