/*
 * Wraps one artist row: inflate builds purchase_artist_item, and the constructor finds the
 * picture, name, subscribed mark and badge by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bratalia.pocketdols.R;

/** A row of ActPurchaseArtist's list (purchase_artist_item): the artist's picture and name, and the subscribed mark and badge. */
public final class PurchaseArtistItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView subscribedMark;

  @NonNull
  public final TextView subscribedBadge;

  private PurchaseArtistItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // layoutItem is the root itself, not a child, so a listener or background set on either field
    // affects the same view.
    this.layoutItem = rootView;
    this.ivProfile = rootView.findViewById(R.id.purchase_artist_item_image);
    this.tvName = rootView.findViewById(R.id.purchase_artist_item_name);
    this.subscribedMark = rootView.findViewById(R.id.purchase_artist_item_mark);
    this.subscribedBadge = rootView.findViewById(R.id.purchase_artist_item_badge);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseArtistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the ConstraintLayout root gets no LayoutParams until a list adds it;
    // the cast throws if the layout's root type changes.
    View root = inflater.inflate(R.layout.purchase_artist_item, null, false);
    return new PurchaseArtistItemBinding((ConstraintLayout) root);
  }
}
