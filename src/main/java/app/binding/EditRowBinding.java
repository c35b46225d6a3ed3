/*
 * Binds a ConstraintLayout row holding a title, an EnhancedEditText input, hint and description
 * texts, and a nested header subtree wrapped in its own ItemHeaderBinding. inflate builds the
 * layout and hands the root to bind. bind finds the four text views and the header view by id,
 * passes the header to ItemHeaderBinding.bind, and only then creates the holder. A missing view
 * stops binding with a NullPointerException naming its id, so no partly filled instance is ever
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class EditRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedEditText inputField;

  @NonNull
  public final EnhancedTextView hintText;

  @NonNull
  public final EnhancedTextView descriptionText;

  /**
   * Holds the header's own binding rather than its root view, so callers go through that binding
   * for the header's contents.
   */
  @NonNull
  public final ItemHeaderBinding header;

  private EditRowBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView titleText,
      @NonNull EnhancedEditText inputField, @NonNull EnhancedTextView hintText,
      @NonNull EnhancedTextView descriptionText, @NonNull ItemHeaderBinding header) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.inputField = inputField;
    this.hintText = hintText;
    this.descriptionText = descriptionText;
    this.header = header;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is left to the check below
    // so the add happens only when asked.
    View root = inflater.inflate(2131623974, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = 2131427526;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427527;
      EnhancedEditText inputField = (EnhancedEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131427528;
      EnhancedTextView hintText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131427529;
      EnhancedTextView descriptionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131427811;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the null check, so ItemHeaderBinding.bind never receives null; any
      // exception it throws passes straight out of this method rather than through the missing-id
      // message.
      ItemHeaderBinding binding_header = ItemHeaderBinding.bind(header);

      return new EditRowBinding((ConstraintLayout) rootView, titleText, inputField, hintText,
          descriptionText, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
