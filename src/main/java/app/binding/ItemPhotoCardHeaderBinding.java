/*
 * Inflates or binds item_photo_card_header, whose LinearLayout root holds a LinearLayout b,
 * ImageViews c and d, and a TextView e, bound in turn to item_photo_card_header_btn,
 * item_photo_card_header_img, item_photo_card_header_icon and item_photo_card_header_text. Both
 * inflate overloads end in bind, which looks these up in that order and throws a
 * NullPointerException naming the first id absent, so a built binding never holds null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The card draw's event page (item_photo_card_header): the event's image and the draw button. */
public final class ItemPhotoCardHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final ImageView c;

  @NonNull
  public final ImageView d;

  @NonNull
  public final TextView e;

  private ItemPhotoCardHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout b, @NonNull ImageView c, @NonNull ImageView d, @NonNull TextView e) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding the view keeps root as the header's LinearLayout, which
    // bind casts; parent still gives layout params and must be non-null when attaching.
    View root = inflater.inflate(R.layout.item_photo_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoCardHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the failing id in it; with b, c and d found
    // but item_photo_card_header_text missing, the exception names that text id.
    missingId: {
      id = R.id.item_photo_card_header_btn;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.item_photo_card_header_img;
      ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }
      id = R.id.item_photo_card_header_icon;
      ImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.item_photo_card_header_text;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }
      return new ItemPhotoCardHeaderBinding((LinearLayout) rootView, b, c, d, e);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
