/*
 * Binds the frame layout's image, list, text and overlay views to typed fields, with a FrameLayout
 * as the root. inflate builds the view tree and then calls bind. bind checks the four children in
 * order and throws naming the first one that is absent. No included header is bound here, unlike
 * most sibling bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class FrameBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final EnhancedTextView textView;

  @NonNull
  public final View overlayView;

  private FrameBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull RVBase recyclerView, @NonNull EnhancedTextView textView,
      @NonNull View overlayView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.overlayView = overlayView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that the parent supplies only layout params. When attachToParent
    // is true, the attach happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.framelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error below.
    int id;
    // Lookup order decides which id the error reports. If both the text and overlay views are
    // absent, the message names the text view, because it is checked first.
    missingId: {
      id = R.id.framelayout_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.framelayout_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.framelayout_text_view;
      EnhancedTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      // The overlay is kept as a plain View, so any view type with this id is accepted.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new FrameBinding((FrameLayout) rootView, imageView, recyclerView, textView,
          overlayView);
    }
    // Reached only by a break from the block above, with id holding the id of the view that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
