/*
 * Inflates or binds item_photo_card, a FrameLayout root with a TextView b bound to
 * item_photo_card_cnt and an ImageView c bound to item_photo_card_img. The inflate overloads
 * delegate to bind, which checks those two ids in that order and throws a NullPointerException
 * naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** One drawn card in the card draw's strip (item_photo_card): its count and image. */
public final class ItemPhotoCardBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView b;

  @NonNull
  public final ImageView c;

  private ItemPhotoCardBinding(@NonNull FrameLayout rootView, @NonNull TextView b, @NonNull ImageView c) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated detached and added by hand, so bind gets the FrameLayout itself; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_photo_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoCardBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, id still holds that lookup's id for the message; with the count view
    // present but item_photo_card_img absent, the message names item_photo_card_img.
    missingId: {
      id = R.id.item_photo_card_cnt;
      TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.item_photo_card_img;
      ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }
      return new ItemPhotoCardBinding((FrameLayout) rootView, b, c);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
