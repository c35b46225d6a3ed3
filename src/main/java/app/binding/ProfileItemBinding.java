/*
 * Gives typed access to a profile row: four text views, a divider and a shapeable avatar image,
 * all under a ConstraintLayout root. inflate creates the tree and passes its root to bind. bind
 * looks up the six children by id in declaration order and, when all are present, stores them in
 * the immutable holder. Otherwise it throws a NullPointerException whose message carries the
 * resource name of the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class ProfileItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView firstText;

  @NonNull
  public final EnhancedTextView secondText;

  @NonNull
  public final View divider;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final EnhancedTextView nameText;

  @NonNull
  public final EnhancedTextView statusText;

  /**
   * Private, so bind's null checks are the only path to an instance.
   */
  private ProfileItemBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView firstText,
      @NonNull EnhancedTextView secondText, @NonNull View divider,
      @NonNull ShapeableImageView avatar, @NonNull EnhancedTextView nameText,
      @NonNull EnhancedTextView statusText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.divider = divider;
    this.avatar = avatar;
    this.nameText = nameText;
    this.statusText = statusText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root is not added anywhere, and its layout attributes are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled separately so that the view passed to bind is the inflated root. The
    // inflater would return the parent if it attached.
    View root = inflater.inflate(2131624156, parent, false);
    // Passing true with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    // Order matters for the error only. For example, with both nameText and statusText absent, the
    // message reports nameText, because the block leaves at the first null.
    missingId: {
      id = 2131428365;
      EnhancedTextView firstText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131428366;
      EnhancedTextView secondText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131428367;
      // The divider is kept as a plain View with no cast, so any view type under this id is
      // accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131428368;
      // The avatar must be a ShapeableImageView under this id; a plain image view would throw
      // ClassCastException despite the null check passing.
      ShapeableImageView avatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131428369;
      EnhancedTextView nameText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131428370;
      EnhancedTextView statusText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout throws only after all
      // children were found.
      return new ProfileItemBinding((ConstraintLayout) rootView, firstText, secondText, divider,
          avatar, nameText, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
