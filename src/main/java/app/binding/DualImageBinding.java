/*
 * Keeps typed references to a layout with a ConstraintLayout root, two text views and two images.
 * Both inflate overloads end in bind, which checks the four children in order and throws, naming
 * the first absent id, so a returned holder has all four views.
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

public final class DualImageBinding {
  /** 레이아웃 전체를 감싸는 루트 ConstraintLayout. */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleView;

  @NonNull
  public final EnhancedTextView subtitleView;

  @NonNull
  public final EnhancedImageView firstImage;

  @NonNull
  public final EnhancedImageView secondImage;

  /** 생성자에서 각 뷰를 final 필드로 보관합니다. */
  private DualImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView titleView, @NonNull EnhancedTextView subtitleView,
      @NonNull EnhancedImageView firstImage, @NonNull EnhancedImageView secondImage) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  /** 뷰 바인딩의 루트가 되는 {@link ConstraintLayout}을 반환합니다. */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached and without parent layout params.
   */
  @NonNull
  public static DualImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; with attachToParent true it
    // must be non-null, since addView is then called on it.
    View root = inflater.inflate(2131624080, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualImageBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id first, so a break reports the first missing view; if the title and
    // subtitle resolve but the first image is null, the message names that image's id.
    missingId: {
      id = 2131427985;
      EnhancedTextView titleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427985);
      if (titleView == null) {
        break missingId;
      }

      id = 2131427986;
      EnhancedTextView subtitleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427986);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427987;
      EnhancedImageView firstImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, 2131427987);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131427988;
      EnhancedImageView secondImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, 2131427988);
      if (secondImage == null) {
        break missingId;
      }

      // Arguments are positional and come in pairs of the same type, so swapping the two images or
      // the two texts compiles but misbinds; the root must be a ConstraintLayout or the cast
      // throws.
      return new DualImageBinding((ConstraintLayout) rootView, titleView, subtitleView, firstImage,
          secondImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
