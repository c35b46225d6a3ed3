/*
 * Binds an input row made of a root ConstraintLayout, a leading EnhancedImageView, an
 * EnhancedEditText and a trailing EnhancedTextView. inflate builds the view tree and passes its
 * root to bind. bind fetches the three children by id as prefix image, suffix text, then input
 * field. It returns a binding only when all three exist, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemEditBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView prefixImage;

  @NonNull
  public final EnhancedTextView suffixText;

  /**
   * The editable field of the row. Like the other fields it is final, so the reference is fixed
   * for the life of the binding.
   */
  @NonNull
  public final EnhancedEditText inputField;

  /**
   * Private; instances are built by bind with all three children already resolved.
   */
  private ItemEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView prefixImage, @NonNull EnhancedTextView suffixText,
      @NonNull EnhancedEditText inputField) {
    this.rootView = rootView;
    this.prefixImage = prefixImage;
    this.suffixText = suffixText;
    this.inputField = inputField;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the inflater returns the new root rather than the parent; the
    // parent, if any, only contributes layout params.
    View root = inflater.inflate(2131624022, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call, so callers pass a parent
      // whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so the exception below names the view that stopped the
    // sequence. If prefixImage is present but suffixText is missing, the message uses 2131427849
    // and inputField is never looked up.
    missingId: {
      id = 2131427844;
      EnhancedImageView prefixImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (prefixImage == null) {
        break missingId;
      }

      id = 2131427849;
      EnhancedTextView suffixText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (suffixText == null) {
        break missingId;
      }

      id = 2131428155;
      // The lookup returns null when the id is absent, and the cast throws ClassCastException when
      // the id belongs to a view of another type.
      EnhancedEditText inputField = (EnhancedEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // bind requires rootView to be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemEditBinding((ConstraintLayout) rootView, prefixImage, suffixText, inputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
