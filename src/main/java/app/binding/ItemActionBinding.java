/*
 * Inflates a row layout and holds typed references to its root ConstraintLayout and three required
 * children: two AppCompatImageViews and an EnhancedTextView. Both inflate overloads end in bind,
 * which finds each child by id under the root. If any child is missing, bind throws a
 * NullPointerException whose message names the first id that was not found. A binding is only ever
 * built from a complete set of views, so every public field is non-null once an instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemActionBinding {
  /**
   * Private so callers go through getRoot; it is the same view that was handed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final EnhancedTextView labelText;

  @NonNull
  public final AppCompatImageView rightIcon;

  /**
   * Private so that instances only come from bind, after every lookup has succeeded.
   */
  private ItemActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leftIcon, @NonNull EnhancedTextView labelText,
      @NonNull AppCompatImageView rightIcon) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.labelText = labelText;
    this.rightIcon = rightIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root gets
    // none until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because passing true would make inflate return the
    // parent rather than the new root. The parent, when given, still supplies layout params for
    // the root.
    View root = inflater.inflate(2131624273, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves it on the first missing view. For
    // example, if leftIcon is found but labelText is not, id is 2131428727 when control leaves the
    // block.
    missingId: {
      id = 2131428726;
      AppCompatImageView leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131428727;
      EnhancedTextView labelText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131428728;
      AppCompatImageView rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ItemActionBinding((ConstraintLayout) rootView, leftIcon, labelText, rightIcon);
    }
    // Reached only through a break; the resource name of the stored id makes the failure message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
