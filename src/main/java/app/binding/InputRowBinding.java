/*
 * Inflates or wraps a row holding a label, an editable text field, an icon image and an action
 * icon under a ConstraintLayout root. The single inflate overload takes a parent and an attach
 * flag, inflates without attaching, attaches by hand if asked, then calls bind. Bind checks all
 * four children in order and throws naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

/**
 * The root is kept only in a private field with no getter, so callers reach the row through the
 * four public views.
 */
public final class InputRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView labelText;

  @NonNull
  public final EnhancedEditText inputText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatImageView actionIcon;

  private InputRowBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView labelText,
      @NonNull EnhancedEditText inputText, @NonNull ImageView iconImage,
      @NonNull AppCompatImageView actionIcon) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.inputText = inputText;
    this.iconImage = iconImage;
    this.actionIcon = actionIcon;
  }

  @NonNull
  public static InputRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, because with attach on it returns the parent and
    // the following bind would search the wrong view.
    View root = inflater.inflate(2131624078, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The label is looked up first, then input, icon and action icon; with several absent, only
    // the first in that order is named.
    missingId: {
      id = 2131427958;
      EnhancedTextView labelText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131427960;
      EnhancedEditText inputText = (EnhancedEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131427961;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131427962;
      AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // The casts check only class, not visibility, so a view hidden in the layout still binds.
      return new InputRowBinding((ConstraintLayout) rootView, labelText, inputText, iconImage,
          actionIcon);
    }
    // The id from the failed step is turned into its resource name here, which keeps the message
    // readable even though the code holds only numbers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
