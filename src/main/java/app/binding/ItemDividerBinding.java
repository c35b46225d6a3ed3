/*
 * Binds a titled row with an image: the root ConstraintLayout, an EnhancedImageView, an
 * EnhancedTextView and one untyped View held in root1. The inflate overloads create the views and
 * delegate to bind. bind resolves the three children by id in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemDividerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView imageView;

  /**
   * Typed as plain View, so bind accepts any widget under this id without a cast. The name is
   * distinct from rootView, which is the top of the tree.
   */
  @NonNull
  public final View root1;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Reached only from bind once imageView, root1 and titleText have all been found.
   */
  private ItemDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView imageView, @NonNull View root1,
      @NonNull EnhancedTextView titleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.root1 = root1;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root for bind to search; attaching, if
    // requested, happens afterwards.
    View root = inflater.inflate(2131624084, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDividerBinding bind(@NonNull View rootView) {
    int id;
    // The id set just before each lookup is still in id when a lookup fails. For example, a
    // missing titleText leaves 2131427993 for the message.
    missingId: {
      id = 2131427991;
      EnhancedImageView imageView = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427992;
      // No cast here, so this lookup can only fail by not finding the id, never by type.
      View root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = 2131427993;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The local root becomes the root1 field; the ConstraintLayout cast applies to rootView
      // only.
      return new ItemDividerBinding((ConstraintLayout) rootView, imageView, root, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
