/*
 * Builds a view holder for a grid cell laid out as a ConstraintLayout with an image, a caption, a
 * divider and a label. The one-argument inflate forwards to the three-argument form, which
 * inflates the layout and passes its root to bind. bind looks up the four children by id in a
 * fixed order and returns a holder only when every one is present; otherwise it throws naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.GridImageView;

public final class GridItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridImageView gridImage;

  @NonNull
  public final EnhancedTextView caption;

  @NonNull
  public final View divider;

  @NonNull
  public final EnhancedTextView label;

  private GridItemBinding(@NonNull ConstraintLayout rootView, @NonNull GridImageView gridImage,
      @NonNull EnhancedTextView caption, @NonNull View divider, @NonNull EnhancedTextView label) {
    this.rootView = rootView;
    this.gridImage = gridImage;
    this.caption = caption;
    this.divider = divider;
    this.label = label;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, so bind receives the cell root. With attachToParent true, a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the id not found. For example, a missing gridDivider stops the search before gridLabel.
    missingId: {
      id = R.id.gridImage;
      // The generic lookup casts to the declared type, so a view with this id of another class
      // throws ClassCastException instead of returning null.
      GridImageView gridImage = ViewBindings.findChildViewById(rootView, id);
      if (gridImage == null) {
        break missingId;
      }

      id = R.id.gridCaption;
      EnhancedTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.gridDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gridLabel;
      EnhancedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new GridItemBinding((ConstraintLayout) rootView, gridImage, caption, divider, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
