/*
 * Binds the image_text2 layout: inflate creates its ConstraintLayout root and passes it to bind,
 * which resolves the ivpic, evname and evSubname children in that order. A binding is returned
 * only when all three are found; otherwise bind throws a NullPointerException naming the first
 * missing id.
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
import com.bratalia.pocketdols.R;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivpic;

  @NonNull
  public final EnhancedTextView evname;

  @NonNull
  public final EnhancedTextView evSubname;

  private ImageTextBinding2(@NonNull ConstraintLayout rootView, @NonNull EnhancedImageView ivpic,
      @NonNull EnhancedTextView evname, @NonNull EnhancedTextView evSubname) {
    this.rootView = rootView;
    this.ivpic = ivpic;
    this.evname = evname;
    this.evSubname = evSubname;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root: with a null parent no layout params come from a parent, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.image_text2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The id set just before the failed lookup survives the break and is turned into a resource
    // name below; a layout missing only evSubname yields a message naming evSubname.
    missingId: {
      id = R.id.ivpic;
      EnhancedImageView ivpic = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivpic == null) {
        break missingId;
      }
      id = R.id.evname;
      EnhancedTextView evname = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evname == null) {
        break missingId;
      }
      id = R.id.evSubname;
      EnhancedTextView evSubname = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evSubname == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a ConstraintLayout fails here with a
      // ClassCastException.
      return new ImageTextBinding2((ConstraintLayout) rootView, ivpic, evname, evSubname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
