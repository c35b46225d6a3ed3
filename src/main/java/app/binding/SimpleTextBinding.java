/*
 * Binds a layout whose root is itself an EnhancedTextView, so no child lookups are made and bind
 * only checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kds.just.enhancedview.view.EnhancedTextView;

public final class SimpleTextBinding {
  @NonNull
  private final EnhancedTextView rootView;

  @NonNull
  public final EnhancedTextView text;

  private SimpleTextBinding(@NonNull EnhancedTextView rootView, @NonNull EnhancedTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public EnhancedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624115, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleTextBinding bind(@NonNull View rootView) {
    // Nothing is searched by id here, so this null check is the only validation. A non-null root
    // of another type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EnhancedTextView text = (EnhancedTextView) rootView;

    // The root and the text are the same object, so getRoot() and text refer to one view.
    return new SimpleTextBinding((EnhancedTextView) rootView, text);
  }
}
