/*
 * Wraps a layout whose root is itself an EnhancedEditText, so there are no child lookups: bind
 * only checks the root for null and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kds.just.enhancedview.view.EnhancedEditText;

@SuppressWarnings("unused")
public final class SingleEditBinding {

  @NonNull private final EnhancedEditText rootView;

  private SingleEditBinding(EnhancedEditText dateView) {
    this.rootView = dateView;
  }

  /**
   * Annotations are not checked at runtime, so a null root is rejected explicitly; a root of any
   * other class fails at the cast with a ClassCastException.
   */
  @NonNull
  public static SingleEditBinding bind(@NonNull View root) {
    //noinspection ConstantConditions
    if (root == null) {
      throw new NullPointerException("rootView");
    }

    return new SingleEditBinding((EnhancedEditText) root);
  }

  @NonNull
  public static SingleEditBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(2131624021, parent, false);
    if (attach) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static SingleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public EnhancedEditText getRoot() {
    return rootView;
  }
}
