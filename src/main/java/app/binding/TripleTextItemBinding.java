/*
 * Binds a layout of three text views under a ConstraintLayout root to final typed fields. inflate
 * creates the tree and forwards its root to bind. bind looks up first, second and third text in
 * that order and returns the holder only when all three exist. Otherwise it throws a
 * NullPointerException naming the first missing id's resource.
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

public final class TripleTextItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView firstText;

  @NonNull
  public final EnhancedTextView secondText;

  @NonNull
  public final EnhancedTextView thirdText;

  /**
   * Private, so instances exist only after bind has confirmed all three views.
   */
  private TripleTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView firstText, @NonNull EnhancedTextView secondText,
      @NonNull EnhancedTextView thirdText) {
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
  public static TripleTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripleTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not left to the inflater, so root stays the inflated view instead of the
    // parent.
    View root = inflater.inflate(2131623998, parent, false);
    // A true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripleTextItemBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    // If secondText is absent, the block exits before thirdText is looked up, so the message names
    // only the second id.
    missingId: {
      id = 2131428423;
      // Each text view must be an EnhancedTextView; another type under the id passes the null
      // check but throws ClassCastException on this cast.
      EnhancedTextView firstText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131428424;
      EnhancedTextView secondText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131428425;
      EnhancedTextView thirdText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // A root of another type than ConstraintLayout throws ClassCastException here.
      return new TripleTextItemBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
