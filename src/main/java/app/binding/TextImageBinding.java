/*
 * Binds the text_image layout to typed references for a title, an image view and a subtitle.
 * inflate creates the view tree, and bind resolves the three ids below the root, throwing with the
 * resource name of the first one missing. Once all three are found, bind builds a holder of final
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class TextImageBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Parameters run title, image, subtitle to match the lookup order, unlike the field
   * declarations. titleText and subtitleText share a type, so swapping them would still compile.
   */
  private TextImageBinding(@NonNull ConstraintLayout root, @NonNull EnhancedTextView titleText,
      @NonNull ImageView imageView, @NonNull EnhancedTextView subtitleText) {
    this.root = root;
    this.imageView = imageView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TextImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent, but attaching is left to the next step, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.text_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextImageBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      id = R.id.textImageTitleText;
      EnhancedTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textImageImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Last required view; if both title and subtitle are missing, the title id is reported
      // because it is checked first.
      id = R.id.subtitleText;
      EnhancedTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new TextImageBinding((ConstraintLayout) rootView, titleText, imageView, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
