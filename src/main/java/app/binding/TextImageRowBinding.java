/*
 * Binds a row layout of two text views, an EnhancedImageView and an AppCompatImageView under a
 * ConstraintLayout root. inflate creates the tree and hands its root to bind. bind resolves the
 * four children in order and throws a NullPointerException naming the first one it cannot find.
 * Three of its IDs are the same values ProfileCardBinding binds, so changing those IDs affects
 * both layouts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class TextImageRowBinding {
  private final ConstraintLayout rootView;

  /**
   * Looked up with the same ID that ProfileCardBinding stores as nameText.
   */
  public final EnhancedTextView title;

  public final EnhancedImageView thumbImage;

  public final EnhancedTextView item;

  public final AppCompatImageView icon;

  private TextImageRowBinding(ConstraintLayout rootView, EnhancedTextView title,
      EnhancedImageView thumbImage, EnhancedTextView item, AppCompatImageView icon) {
    this.rootView = rootView;
    this.title = title;
    this.thumbImage = thumbImage;
    this.item = item;
    this.icon = icon;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TextImageRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TextImageRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the row root that bind expects.
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(2131624173, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextImageRowBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // Each lookup sets id first, so when a lookup misses, id still holds that child's ID for the
    // error message after the block.
    missingId: {
      id = 2131428487;
      EnhancedTextView title = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131428493;
      EnhancedImageView thumbImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131428495;
      EnhancedTextView item = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      // This is the only ID in this layout that ProfileCardBinding does not also use.
      id = 2131428701;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all four children have been found.
      return new TextImageRowBinding((ConstraintLayout) rootView, title, thumbImage, item, icon);
    }
    // getResourceName converts the numeric ID into a readable name for the message, and throws its
    // own exception if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
