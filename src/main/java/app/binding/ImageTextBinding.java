/*
 * Binds the image_text layout. inflate builds the tree and passes it to bind. bind resolves the
 * container, icon, label and list by id in that order, and throws with the resource name of the
 * first id it could not find.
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
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A descendant found by image_text_container. Because the lookup never matches the root, this is
   * a different object from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView label;

  @NonNull
  public final RVBase recyclerView;

  /**
   * Private, so instances exist only after bind has found all four views non-null.
   */
  private ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView icon, @NonNull EnhancedTextView label,
      @NonNull RVBase recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.label = label;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The manual addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If label is absent, id equals R.id.label when the break fires, and the thrown message names
    // label even if the list is also missing.
    missingId: {
      id = R.id.image_text_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      EnhancedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.image_text_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ImageTextBinding((ConstraintLayout) rootView, container, icon, label,
          recyclerView);
    }
    // Converts the last assigned id into its full resource name, so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
