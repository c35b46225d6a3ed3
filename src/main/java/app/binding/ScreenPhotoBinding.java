/*
 * Binds a photo screen: a root ConstraintLayout with comment and title EnhancedTextViews, a
 * FrameLayout, and a PhotoView. inflate creates the layout and passes its root to bind. bind looks
 * the four views up in that order and either returns a complete binding or throws a
 * NullPointerException naming the first id not found. Callers use the public fields to fill in the
 * text and image.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ScreenPhotoBinding {
  /**
   * Private root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView tvComment;

  @NonNull
  public final EnhancedTextView tvTitle;

  @NonNull
  public final FrameLayout photoLayout;

  /**
   * bind requires this id to resolve to a PhotoView; any other widget type fails the cast with
   * ClassCastException.
   */
  @NonNull
  public final PhotoView photoView;

  /**
   * Private; bind builds the instance only after all four lookups return views.
   */
  private ScreenPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView tvComment, @NonNull EnhancedTextView tvTitle,
      @NonNull FrameLayout photoLayout, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.tvComment = tvComment;
    this.tvTitle = tvTitle;
    this.photoLayout = photoLayout;
    this.photoView = photoView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new root is returned to bind. Requesting attachment through the
    // inflater would hand back the parent instead.
    View root = inflater.inflate(2131624023, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the overload that takes no parent always passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The id of each lookup is stored before it runs. If tvComment and tvTitle are found but
    // photoLayout is not, the break leaves 2131427913 for the message and photoView is never
    // looked up.
    missingId: {
      id = 2131427911;
      EnhancedTextView tvComment = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = 2131427912;
      EnhancedTextView tvTitle = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = 2131427913;
      FrameLayout photoLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = 2131427914;
      PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // The root is cast without a check and must be a ConstraintLayout.
      return new ScreenPhotoBinding((ConstraintLayout) rootView, tvComment, tvTitle, photoLayout,
          photoView);
    }
    // Reached only through a break; the resource name identifies which required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
