/*
 * Holds the views of a layout whose ConstraintLayout root contains a header LinearLayout, a body
 * ConstraintLayout, a divider and an edit text. inflate builds the tree and passes it to bind.
 * bind resolves the four children in order and throws, naming the first id it cannot find, so a
 * returned holder has all four views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;

import androidx.viewbinding.ViewBindings;

public final class CardLayoutBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  /**
   * Typed as a plain View, so its lookup in bind needs no cast and any view class carrying that id
   * is accepted.
   */
  @NonNull
  public final android.view.View dividerView;

  @NonNull
  public final EnhancedEditText inputView;

  private CardLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout,
      @NonNull ConstraintLayout bodyLayout,
      @NonNull android.view.View dividerView,
      @NonNull EnhancedEditText inputView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.dividerView = dividerView;
    this.inputView = inputView;
  }

  /**
   * Only a three-argument form is offered; attachToParent true requires a non-null parent because
   * addView is then called on it.
   */
  public static CardLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

    android.view.View root = inflater.inflate(2131624268, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardLayoutBinding bind(@NonNull android.view.View rootView) {
    int id;
    // id is set before each search, so a break leaves it at the missing view; if the header and
    // body resolve but the divider does not, the message names the divider id and the input is
    // never looked up.
    missingId:
    {
      id = 2131428989;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131428989);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131428991;
      ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131428991);
      if (bodyLayout == null) {
        break missingId;
      }

      id = 2131428992;
      android.view.View dividerView = ViewBindings.findChildViewById(rootView, 2131428992);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131428993;
      EnhancedEditText inputView = (EnhancedEditText) ViewBindings.findChildViewById(rootView, 2131428993);
      if (inputView == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the root is not a ConstraintLayout.
      return new CardLayoutBinding(
          (ConstraintLayout) rootView, headerLayout, bodyLayout, dividerView, inputView);

    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
