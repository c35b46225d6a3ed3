/*
 * Binds a small layout of an ImageView and an EnhancedTextView under a ConstraintLayout root.
 * inflate builds the tree and passes its root to bind. bind looks up the icon and then the
 * message, and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding3 {
  private final ConstraintLayout rootView;

  public final ImageView icon;

  public final EnhancedTextView message;

  private ImageTextBinding3(ConstraintLayout rootView, ImageView icon,
      EnhancedTextView message) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageTextBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageTextBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns this layout's root rather than the
    // parent. A non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(2131624175, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageTextBinding3 bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // If the icon is absent, the message is never looked up and the icon's ID is reported.
    missingId: {
      id = 2131428181;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131428182;
      EnhancedTextView message = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root is reported as
      // ClassCastException only when both children exist.
      return new ImageTextBinding3((ConstraintLayout) rootView, icon, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
