/*
 * Inflates or wraps a ConstraintLayout holding three text views and exposes them as typed fields.
 * Both inflate overloads inflate without attaching, attach by hand if asked, and pass the root to
 * bind. Bind checks the three texts in order and either returns a binding or throws naming the
 * first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ThreeTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView firstText;

  @NonNull
  public final EnhancedTextView secondText;

  @NonNull
  public final EnhancedTextView thirdText;

  private ThreeTextBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView firstText,
      @NonNull EnhancedTextView secondText, @NonNull EnhancedTextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach; the returned root is free-standing until the caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept off because the inflater would otherwise return the parent, and bind would
    // search and cast the wrong view.
    View root = inflater.inflate(2131624018, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows inflation directly, so a layout that lacks any of the three texts fails at
    // inflate time, not later when the field is used.
    return bind(root);
  }

  @NonNull
  public static ThreeTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block gives all three lookups one shared error path; a successful run returns
    // inside the block and never reaches that path.
    missingId: {
      id = 2131428903;
      // Any view found under this id but not an EnhancedTextView fails the cast with
      // ClassCastException.
      EnhancedTextView firstText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131428904;
      EnhancedTextView secondText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131428905;
      EnhancedTextView thirdText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The three texts are passed in lookup order, which matches the constructor's parameter
      // order.
      return new ThreeTextBinding((ConstraintLayout) rootView, firstText, secondText, thirdText);
    }
    // Only reached after a break, so id is the id of the text view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
