/*
 * Binds a layout of a title text, an AppCompatImageView and an EnhancedImageView under a
 * ConstraintLayout root. The inflate overloads build the tree without attaching and pass the root
 * to bind. bind resolves the three children in order and either returns a binding holding all of
 * them or throws a NullPointerException naming the first one absent.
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

public final class TextImagePairBinding {
  private final ConstraintLayout rootView;

  public final EnhancedTextView title;

  public final AppCompatImageView icon;

  /**
   * The declared type EnhancedImageView is what bind casts to, so a different view class under
   * this ID throws ClassCastException.
   */
  public final EnhancedImageView thumbImage;

  private TextImagePairBinding(ConstraintLayout rootView, EnhancedTextView title,
      AppCompatImageView icon, EnhancedImageView thumbImage) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.thumbImage = thumbImage;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TextImagePairBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TextImagePairBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns this layout's root and bind receives it
    // directly. A null parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(2131624005, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextImagePairBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // The IDs are checked in ascending order, and the loop over them ends at the first null.
    missingId: {
      id = 2131427835;
      EnhancedTextView title = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131427836;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131427837;
      EnhancedImageView thumbImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new TextImagePairBinding((ConstraintLayout) rootView, title, icon, thumbImage);
    }
    // Only the first missing child is named, even if others are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
