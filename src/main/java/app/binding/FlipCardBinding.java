/*
 * Inflates or binds flip_card, a RelativeLayout root with a face-down ImageView, a FrameLayout for
 * the other side and an ImageView for the photo. The inflate overloads delegate to bind, which
 * looks up the front, back and image ids in that order and throws a NullPointerException naming
 * the first absent one, so no binding ever holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** A card that flips (flip_card): the face-down side, and the side with the drawn photo. */
public final class FlipCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView frontView;

  @NonNull
  public final FrameLayout backView;

  @NonNull
  public final ImageView imageView;

  private FlipCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView frontView, @NonNull FrameLayout backView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.frontView = frontView;
    this.backView = backView;
    this.imageView = imageView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so bind receives the RelativeLayout
    // itself; passing parent still gives the root that parent's layout params.
    View root = inflater.inflate(R.layout.flip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlipCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id still set to that view's id; with front and
    // back present but flip_card_image absent, the message names flip_card_image.
    missingId: {
      id = R.id.flip_card_front;
      ImageView frontView = ViewBindings.findChildViewById(rootView, id);
      if (frontView == null) {
        break missingId;
      }
      id = R.id.flip_card_back;
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }
      id = R.id.flip_card_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      return new FlipCardBinding((RelativeLayout) rootView, frontView, backView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
